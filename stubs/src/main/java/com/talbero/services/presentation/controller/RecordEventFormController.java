// Stand-in for the platform class com.talbero.services.presentation.controller.RecordEventFormController.
package com.talbero.services.presentation.controller;

public class RecordEventFormController {
}
