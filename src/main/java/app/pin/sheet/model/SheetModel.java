/*
 * Contract for sheet models: each one reports the DialogEvent it represents.
 */
package app.pin.sheet.model;

import app.screen.DialogEvent;

public interface SheetModel {
    DialogEvent getSheetType();
}
