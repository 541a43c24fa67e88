// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.VariformTableViewController.
package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DataQuery;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.table.ITableDefinition;
import com.talbero.framework.presentation.ui.model.IMetafieldTableModel;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.providers.FormProvider;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.table.DefaultMetafieldTableViewConfiguration;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.application.view.table.MetafieldTableView;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.message.MessageCollector;
import com.ulcjava.base.application.ULCBorderLayoutPane;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of a table form definition (its fields are the columns): rows are the entities the
 * query finds; actions added with addActionElement are offered as buttons acting on the selected
 * rows, and the built-in REFRESH command runs the query again.
 */
public class VariformTableViewController implements ITableViewController {

    /** The configuration of a variform table. */
    public static class VariformMetafieldTableViewConfiguration extends DefaultMetafieldTableViewConfiguration {

        private final VariformTableViewController _controller;

        public VariformMetafieldTableViewConfiguration(VariformTableViewController inController, ITableDefinition inTableDefinition) {
            super(inTableDefinition);
            _controller = inController;
        }

        public VariformTableViewController getController() {
            return _controller;
        }
    }

    private final String _tableVariformId;
    private final Map<UserAction, IEntityCommand> _commands = new LinkedHashMap<UserAction, IEntityCommand>();
    private final Map<UserAction, List<TableLocation>> _locations = new LinkedHashMap<UserAction, List<TableLocation>>();
    private final Map<UserAction, TableActionDescription> _descriptions = new LinkedHashMap<UserAction, TableActionDescription>();
    private IMetafieldTableView _tableView;
    private ULCBorderLayoutPane _component;

    public VariformTableViewController(String inTableVariformId) {
        _tableVariformId = inTableVariformId;
        _commands.put(FrameworkUserActions.REFRESH, new IEntityCommand() {
            public void execute(String inEntityName, Serializable[] inPrimaryKeys) {
                refresh();
            }
        });
    }

    public String getTableVariformId() {
        return _tableVariformId;
    }

    /** The table's form definition. */
    public Form getTable() {
        Form form = new FormProvider().findForm(_tableVariformId);
        if (form == null) {
            throw new IllegalArgumentException("no table definition " + _tableVariformId + " under variforms/");
        }
        return form;
    }

    public ITableDefinition getTableDefinition() {
        final Form form = getTable();
        return new ITableDefinition() {
            public String getEntityName() {
                return form.getEntityName();
            }

            public MetafieldId[] getColumns() {
                List<MetafieldId> columns = new ArrayList<MetafieldId>();
                for (FieldUsage field : form.getFieldUsages()) {
                    columns.add(field.getMetafieldId());
                }
                return columns.toArray(new MetafieldId[columns.size()]);
            }
        };
    }

    protected DataQuery createQuery() {
        return new TableQueryFactory().createDomainQuery(getTable(), getTableDefinition());
    }

    protected DefaultMetafieldTableViewConfiguration getMetafieldTableViewConfiguration(ITableDefinition inTableDef) {
        return new VariformMetafieldTableViewConfiguration(this, inTableDef);
    }

    /** Runs once the table view exists; nothing by default. */
    protected void configureTableView(IMetafieldTableView inTableView) {
    }

    /** The column copied to the clipboard for the selected rows; none by default. */
    protected MetafieldId getClipboardCopyMetafieldId() {
        return null;
    }

    public void addActionElement(UserAction inParentAction, UserAction inAction, TableActionDescription inDescription,
                                 List<TableLocation> inLocations, IEntityCommand inCommand) {
        _commands.put(inAction, inCommand);
        _locations.put(inAction, new ArrayList<TableLocation>(inLocations));
        _descriptions.put(inAction, inDescription);
    }

    public void removeActionElement(UserAction inAction, TableLocation inLocation) {
        List<TableLocation> locations = _locations.get(inAction);
        if (locations != null) {
            locations.remove(inLocation);
        }
    }

    public IEntityCommand getCommand(UserAction inAction) {
        return _commands.get(inAction);
    }

    public UlcRequestContext getRequestContext() {
        return UlcRequestContextFactory.currentUlcRequestContext();
    }

    public UserContext getUserContext() {
        return getRequestContext() == null ? null : getRequestContext().getUserContext();
    }

    public ULCComponent getComponent() {
        if (_component == null) {
            ITableDefinition definition = getTableDefinition();
            _tableView = new MetafieldTableView(getMetafieldTableViewConfiguration(definition));
            configureTableView(_tableView);
            _component = new ULCBorderLayoutPane();
            _component.add(_tableView.getComponent(), ULCBorderLayoutPane.CENTER);
            ULCBoxPane buttons = new ULCBoxPane(false);
            for (final Map.Entry<UserAction, TableActionDescription> entry : _descriptions.entrySet()) {
                if (_locations.get(entry.getKey()).isEmpty()) {
                    continue;
                }
                TableActionDescription description = entry.getValue();
                ULCButton button = new ULCButton(description.getText() == null ? entry.getKey().getName() : ViewHelper.getTranslation(description.getText()));
                button.addActionListener(new IActionListener() {
                    public void actionPerformed(ActionEvent inEvent) {
                        _commands.get(entry.getKey()).execute(getTableDefinition().getEntityName(), _tableView.getSelectedPrimaryKeys());
                    }
                });
                buttons.add(button);
            }
            _component.add(buttons, ULCBorderLayoutPane.SOUTH);
            refresh();
        }
        return _component;
    }

    public void refresh() {
        if (_tableView == null) {
            return;
        }
        final ITableDefinition definition = getTableDefinition();
        final List<Object[]> rows = new ArrayList<Object[]>();
        final List<Serializable> keys = new ArrayList<Serializable>();
        readRows(definition, rows, keys);
        _tableView.setModel(new IMetafieldTableModel() {
            public int getRowCount() {
                return rows.size();
            }

            public int getColumnCount() {
                return definition.getColumns().length;
            }

            public MetafieldId getColumnMetafieldId(int inColumn) {
                return definition.getColumns()[inColumn];
            }

            public Object getValueAt(int inRow, int inColumn) {
                return rows.get(inRow)[inColumn];
            }

            public Serializable getPrimaryKey(int inRow) {
                return keys.get(inRow);
            }
        });
    }

    /** Reads the rows (each the values of the columns) and their primary keys: by default the entities the query finds. */
    protected void readRows(final ITableDefinition inDefinition, final List<Object[]> outRows, final List<Serializable> outKeys) {
        final DomainQuery query = (DomainQuery) createQuery();
        MessageCollector result = new PersistenceTemplate(getUserContext()).invoke(new CarinaPersistenceCallback() {
            protected void doInTransaction() {
                for (Object found : HibernateApi.getInstance().findEntitiesByDomainQuery(query)) {
                    Entity entity = (Entity) found;
                    MetafieldId[] columns = inDefinition.getColumns();
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = displayed(entity.getFieldValue(columns[i]));
                    }
                    outRows.add(row);
                    outKeys.add(entity.getPrimaryKey());
                }
            }
        });
        if (result != null && result.hasError()) {
            throw new IllegalStateException("cannot read the rows of " + getTableVariformId() + ": " + result);
        }
    }

    /** Adds rows made elsewhere (by a request or a table manager): each value holder's values of the columns. */
    protected static void addValueRows(List<? extends ValueHolder> inValues, MetafieldId[] inColumns, List<Object[]> outRows,
                                       List<Serializable> outKeys) {
        for (ValueHolder values : inValues) {
            Object[] row = new Object[inColumns.length];
            for (int i = 0; i < inColumns.length; i++) {
                row[i] = displayed(values.getFieldValue(inColumns[i]));
            }
            outRows.add(row);
            outKeys.add(values.getEntityPrimaryKey());
        }
    }

    /** A value as a cell shows it: an entity by its display text. */
    private static Object displayed(Object inValue) {
        return inValue instanceof Entity ? FrameworkPresentationUtils.getEntityDisplayText((Entity) inValue) : inValue;
    }
}
