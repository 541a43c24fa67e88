/*
 * Sets the VesselVisitDetails entity name and parent window as attributes, then runs and returns
 * the base initForm.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.presentation.controller.AddFlagFormController;

public class AddFlagForVesselVisitFormController extends AddFlagFormController {

  @Override
  public boolean initForm() {
    setAttribute("entityname", "VesselVisitDetails");
    setAttribute("parentWindow", getParentWindow());
    return super.initForm();
  }
}
