/*
 * Registers string-to-object converters with a property resolver registry, keyed by target class:
 * Vessel, VesselClass, several vessel enums, unit category, freight kind and EDI action code.
 * register puts one IPropertyResolver per class. Each resolver turns an incoming property value
 * into that type or throws a BizViolation built by AbstractSnxEntityImporter: badReference for an
 * unknown vessel and invalidValue for every other failure.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.FreightKindEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.snx.AbstractPropertyResolverProvider;
import com.talbero.argo.business.snx.AbstractSnxEntityImporter;
import com.talbero.argo.business.snx.IPropertyResolver;
import com.talbero.argo.util.IPropertyResolverRegistry;
import com.talbero.framework.util.BizViolation;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

/**
 * Vessel business property resolver provider
 */
public class VesselPropertyResolverProvider extends AbstractPropertyResolverProvider {
	/**
	 * Exact spellings accepted for unit category, freight kind and action code; matching is
	 * case-sensitive, so "export" is rejected.
	 */
	private static final String CATEGORY_DOMESTIC = "DOMESTIC";
	private static final String CATEGORY_EXPORT = "EXPORT";
	private static final String CATEGORY_IMPORT = "IMPORT";
	private static final String CATEGORY_STORAGE = "STORAGE";
	private static final String CATEGORY_THROUGH = "THROUGH";
	private static final String CATEGORY_TRANSSHIP = "TRANSSHIP";
	private static final String FREIGHT_KIND_FCL = "FCL";
	private static final String FREIGHT_KIND_MTY = "MTY";
	private static final String FREIGHT_KIND_LCL = "LCL";
	private static final String FREIGHT_KIND_BBK = "BBK";
	private static final String ACTION_CODE_ORIGINAL = "ORIGINAL";
	private static final String ACTION_CODE_REVOKE = "REVOKE";
	private static final String ACTION_CODE_UPDATE = "UPDATE";

	/**
	 * The resolvers hold no state, and the property name is passed only to invalidValue for the
	 * error.
	 */
	public void register(IPropertyResolverRegistry inRegistry) {
		// Vessel values are ids looked up with findVesselById; no match gives badReference naming
		// "Vessel" and the value.
		inRegistry.put(Vessel.class, new IPropertyResolver() {
			@Override
			public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
				Vessel vessel = Vessel.findVesselById(inPropertyValue);
				if (vessel == null)
					throw AbstractSnxEntityImporter.badReference("Vessel", inPropertyValue);
				return vessel;
			}
		});

		// This resolver and those for stowage scheme, vessel type and classification delegate to
		// the enum's getEnum and treat a null result as invalid input.
		inRegistry.put(BerthSideTypeEnum.class, new IPropertyResolver() {
			@Override
			public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
				BerthSideTypeEnum berthSideType = BerthSideTypeEnum.getEnum(inPropertyValue);
				if (berthSideType == null) {
					throw AbstractSnxEntityImporter.invalidValue(inPropertyName, inPropertyValue);
				}
				return berthSideType;
			}
		}
		);
		
		inRegistry.put(VesselClass.class, new IPropertyResolver() {
			@Override
			public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
				// The value fills both of the first two arguments, with VesselTypeEnum.UNKNOWN as
				// the type; only a null result is rejected.
				VesselClass vesClass = VesselClass.findOrCreateVesselClass(inPropertyValue, inPropertyValue, VesselTypeEnum.UNKNOWN);
				if (vesClass == null )
					throw AbstractSnxEntityImporter.invalidValue(inPropertyName, inPropertyValue);
				return vesClass;
			}
		});
		
		inRegistry.put(StowageSchemeEnum.class, new IPropertyResolver() {
			@Override
			public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
				StowageSchemeEnum stowageScheme = StowageSchemeEnum.getEnum(inPropertyValue);
				if (stowageScheme == null) {
					throw AbstractSnxEntityImporter.invalidValue(inPropertyName, inPropertyValue);
				}
				return stowageScheme;
			}
		});

        inRegistry.put(VesselTypeEnum.class, new IPropertyResolver() {
            @Override
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                VesselTypeEnum vesType = VesselTypeEnum.getEnum(inPropertyValue);
                if (vesType == null) {
                    throw AbstractSnxEntityImporter.invalidValue(inPropertyName, inPropertyValue);
                }
                return vesType;
            }
        });

        inRegistry.put(VesselClassificationEnum.class, new IPropertyResolver() {
            @Override
            public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
                VesselClassificationEnum classificationType = VesselClassificationEnum.getEnum(inPropertyValue);
                if (classificationType == null) {
                    throw AbstractSnxEntityImporter.invalidValue(inPropertyName, inPropertyValue);
                }
                return classificationType;
            }
        });
		// Categories are matched by explicit comparisons with the constants rather than getEnum;
		// for example "TRANSSHIP" yields UnitCategoryEnum.TRANSSHIP.
		inRegistry.put(UnitCategoryEnum.class, new IPropertyResolver() {
			@Override
			public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
				UnitCategoryEnum category;
				// Calling equals on the constant makes a null value fall through every branch to
				// invalidValue instead of throwing NullPointerException.
				if (CATEGORY_DOMESTIC.equals(inPropertyValue))
				{
					category = UnitCategoryEnum.DOMESTIC;
				}
				else if (CATEGORY_EXPORT.equals(inPropertyValue))
				{
					category = UnitCategoryEnum.EXPORT;
				}
				else if (CATEGORY_IMPORT.equals(inPropertyValue))
				{
					category = UnitCategoryEnum.IMPORT;
				}
				else if (CATEGORY_STORAGE.equals(inPropertyValue))
				{
					category = UnitCategoryEnum.STORAGE;
				}
				else if (CATEGORY_THROUGH.equals(inPropertyValue))
				{
					category = UnitCategoryEnum.THROUGH;
				}
				else if (CATEGORY_TRANSSHIP.equals(inPropertyValue))
				{
					category = UnitCategoryEnum.TRANSSHIP;
				}
				else
				{
					throw AbstractSnxEntityImporter.invalidValue(inPropertyName, inPropertyValue);
				}
				return category;
			}
		});

		// Freight kinds map the four names FCL, MTY, LCL and BBK to the enum constant of the same
		// name; any other value, including null, is invalid.
		inRegistry.put(FreightKindEnum.class, new IPropertyResolver() {
			@Override
			public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
				if (FREIGHT_KIND_FCL.equals(inPropertyValue))
				{
					return FreightKindEnum.FCL;
				}
				else if (FREIGHT_KIND_MTY.equals(inPropertyValue))
				{
					return FreightKindEnum.MTY;
				}
				else if (FREIGHT_KIND_LCL.equals(inPropertyValue))
				{
					return FreightKindEnum.LCL;
				}
				else if (FREIGHT_KIND_BBK.equals(inPropertyValue))
				{
					return FreightKindEnum.BBK;
				}
				else
				{
					throw AbstractSnxEntityImporter.invalidValue(inPropertyName, inPropertyValue);
				}
			}
		});

		// Action codes map full words to single-letter constants: "ORIGINAL" gives O, "REVOKE"
		// gives R and "UPDATE" gives U.
		inRegistry.put(EdiActionCodeEnum.class, new IPropertyResolver() {
			@Override
			public Object resolve(String inPropertyName, String inPropertyValue) throws BizViolation {
				if (ACTION_CODE_ORIGINAL.equals(inPropertyValue))
				{
					return EdiActionCodeEnum.O;
				}
				else if (ACTION_CODE_REVOKE.equals(inPropertyValue))
				{
					return EdiActionCodeEnum.R;
				}
				else if (ACTION_CODE_UPDATE.equals(inPropertyValue))
				{
					return EdiActionCodeEnum.U;
				}
				else
				{
					throw AbstractSnxEntityImporter.invalidValue(inPropertyName, inPropertyValue);
				}
			}
		});
	}
}
