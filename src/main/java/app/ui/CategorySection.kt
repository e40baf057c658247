/*
 * Pairs a category name with the list of apps under it.
 */
package app.ui

import vpn.viewmodel.IranianAppInfo

data class CategorySection(val name: String, val apps: List<IranianAppInfo>)
