// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.ArgoUiEntityCommandRegistry.
package com.talbero.argo.ulc.server.application.controller;

import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.AbstractBaseCommand;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommandFactory;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry;
import com.talbero.framework.ulc.server.application.controller.form.IUpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.UpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.util.message.MessageLevel;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The entity commands by user action: first those of the argo actions the platform serves itself, on
 * the inspector and other forms, command beans and API targets they name; then those of every
 * IUiEntityCommandProvider bean.
 */
public final class ArgoUiEntityCommandRegistry implements IUiEntityCommandRegistry {

    private static ArgoUiEntityCommandRegistry _instance;
    private final Map<UserAction, AbstractUiEntityCommandFactory> _factories = new HashMap<UserAction, AbstractUiEntityCommandFactory>();

    private ArgoUiEntityCommandRegistry() {
    }

    public static synchronized ArgoUiEntityCommandRegistry getInstance() {
        if (_instance == null) {
            _instance = new ArgoUiEntityCommandRegistry();
            _instance.putArgoActions();
            Map providers = Roastery.getBeanFactory().getBeansOfType(IUiEntityCommandProvider.class);
            for (Object provider : providers.values()) {
                ((IUiEntityCommandProvider) provider).register(_instance);
            }
        }
        return _instance;
    }

    public void put(UserAction inAction, AbstractUiEntityCommandFactory inFactory) {
        _factories.put(inAction, inFactory);
    }

    public IUiEntityCommand create(UserAction inAction) {
        AbstractUiEntityCommandFactory factory = _factories.get(inAction);
        return factory == null ? null : factory.create();
    }

    /** The vessel actions of the archive and billing views. */
    private void putArgoActions() {
        putCommand(ArgoUserActions.VSL_UNARCHIVE_VESSEL_VISIT, Kind.UNARCHIVE, "vslUnarchiveVesselVisit");
        putCommand(ArgoUserActions.VSL_INSPECT_ARCHIVED_VESSEL_VISIT, Kind.INSPECT, "VSLA002");
        putCommand(ArgoUserActions.VSL_INSPECT_ARCHIVE_LOLL_DETAILS, Kind.INSPECT, "VSLA011");
        putCommand(ArgoUserActions.VSL_INSPECT_ARCHIVE_LODL_DETAILS, Kind.VIEW, "VSLA012");
        putCommand(ArgoUserActions.VSL_CANCEL_MARINE_EVENT, Kind.BEAN, "vesselCancelMarineEventCommand");
        putCommand(ArgoUserActions.VSL_CORRECT_CHG_MARINE_EVENT, Kind.CORRECT, "FORM_CORRECT_CHG_MARINE_EVENT");
        putCommand(ArgoUserActions.VSL_CORRECT_CHG_MARINE_EVENT_DATES, Kind.CORRECT, "FORM_CORRECT_CHG_MARINE_EVENT_DATES");
        putCommand(ArgoUserActions.VSL_CORRECT_CHG_MARINE_EVENT_FLEX_FIELD, Kind.NOT_HERE, null);
    }

    /** How an argo action acts on the selected rows. */
    private enum Kind {
        /** Runs the API target on each selected visit, naming it (by its key as text) as the archived visit to bring back. */
        UNARCHIVE,
        /** Opens the inspector the form names (a view controller made with the key) on the first selected row, in a dialog. */
        INSPECT,
        /** Opens the form on the first selected row, its fields read only. */
        VIEW,
        /** Runs the command bean on the selected rows. */
        BEAN,
        /** Opens the correction form on the first selected row; saving sends its changed fields for all selected rows to the
         *  correction API target. */
        CORRECT,
        /** Served by a part of the platform that is not stood in for: running it says so. */
        NOT_HERE
    }

    private static final String CORRECT_MARINE_EVENT_TARGET = "vslCorrectMarineEventAttributes";

    private void putCommand(final UserAction inAction, final Kind inKind, final String inName) {
        put(inAction, new AbstractUiEntityCommandFactory() {
            public IUiEntityCommand create() {
                return new AbstractUiEntityCommand(inAction.getText(), null, null, inKind != Kind.INSPECT && inKind != Kind.VIEW) {
                    public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                        run(inAction, inKind, inName, inEntityName, inPrimaryKeys);
                    }
                };
            }
        });
    }

    private static void run(UserAction inAction, Kind inKind, String inName, final String inEntityName, final Serializable[] inKeys) {
        if (inKind == Kind.UNARCHIVE) {
            for (Serializable key : inKeys) {
                FieldChanges changes = new FieldChanges();
                changes.setFieldChange(MetafieldIdFactory.valueOf("archivedVesselVisits"), String.valueOf(key));
                FrameworkPresentationUtils.displayMessagesIfNeeded(runTarget(inName, new CrudOperation(null, CrudOperation.UPDATE, inEntityName,
                        changes, null)), MessageLevel.SEVERE, null, null);
            }
        } else if (inKind == Kind.INSPECT) {
            inspector(inName, inKeys[0]).showViewInNewDialog();
        } else if (inKind == Kind.VIEW) {
            new ShowUpdateFormCommand(inName) {
                protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                    return super.createFormViewFactory(inForm, FormAction.VIEW);
                }
            }.execute(inEntityName, new Serializable[]{inKeys[0]});
        } else if (inKind == Kind.BEAN) {
            AbstractBaseCommand command = (AbstractBaseCommand) Roastery.getBean(inName);
            command.setSource(Arrays.asList(inKeys));
            command.execute(null);
        } else if (inKind == Kind.CORRECT) {
            new ShowUpdateFormCommand(inName) {
                protected IUpdateFormDataCommand createCommand(ULCRootPane inWindow, IMetafieldFormView inView) {
                    UpdateFormDataCommand command = new UpdateFormDataCommand(inView, inWindow);
                    command.setSubmitter(new UpdateFormDataCommand.IUpdateSubmitter() {
                        public BizResponse submit(String inName, Serializable inKey, FieldChanges inChanges) {
                            return runTarget(CORRECT_MARINE_EVENT_TARGET, new CrudOperation(null, CrudOperation.UPDATE, inEntityName, inChanges,
                                    inKeys));
                        }
                    });
                    return command;
                }
            }.execute(inEntityName, inKeys);
        } else {
            throw new UnsupportedOperationException(inAction + " is served by a part of the platform that is not stood in for");
        }
    }

    private static BizResponse runTarget(String inTarget, CrudOperation inOperation) {
        BizRequest request = new BizRequest(FrameworkPresentationUtils.getUserContext());
        request.addCrudOperation(inOperation);
        return CrudDelegate.executeBizRequest(request, inTarget);
    }

    /** The inspector view controller the form names, made for the key. */
    private static AbstractArgoInspectorViewController inspector(String inFormId, Serializable inKey) {
        String name = new FormProvider().findForm(inFormId).getControllerName();
        try {
            return (AbstractArgoInspectorViewController) Class.forName(name).getConstructor(Serializable.class).newInstance(inKey);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make the inspector " + name + " of form " + inFormId, e);
        }
    }
}
