/*
 * Pairs a menu item with its display text and an optional switch model.
 */
package app.flow.model

import app.screen.MenuItem

data class MenuDataModel(
    @JvmField val menuItem: MenuItem,
    @JvmField val menuText: String,
    @JvmField val menuSwitchModel: MenuSwitchModel? = null,
)
