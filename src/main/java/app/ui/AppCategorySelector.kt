package app.ui

import vpn.viewmodel.IranianAppInfo

/** Selects a field value from an IranianAppInfo. */
internal class AppCategorySelector : Function1<IranianAppInfo, String> {
    /**
     * The key is the app's category, so grouping by this selector groups by category.
     */
    override fun invoke(app: IranianAppInfo): String = app.category
}
