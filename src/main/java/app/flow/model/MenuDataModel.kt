package app.flow.model

import app.screen.MenuItem

/**
 * menuSwitchModel defaults to null, so consumers must handle items built without one.
 */
data class MenuDataModel(
    val menuItem: MenuItem,
    val menuText: String,
    val menuSwitchModel: MenuSwitchModel? = null,
)
