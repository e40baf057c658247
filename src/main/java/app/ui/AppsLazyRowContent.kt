package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import vpn.viewmodel.IranianAppInfo

class AppsLazyRowContent(
    private val apps: List<IranianAppInfo>,
    private val onAppClick: ToggleAppReference,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // At most eight apps get their own tiles; shorter lists are taken whole.
        val firstEight = apps.take(8)
        // Lazy list keys must be unique, so PackageNameKey must give each app a distinct key.
        lazyRow.items(
            count = firstEight.size,
            key = IndexedAppMapper(
                PackageNameKey,
                firstEight,
            ),
            contentType = IndexedItemForwarder(
                ReturnNullFunction,
                firstEight,
            ),
            itemContent = ProtectedAppItemContent(
                firstEight,
                onAppClick,
            ),
        )
        // The "more" key must not equal any app key. This tile gets the full list.
        if (apps.size > 8) {
            // Trailing tile for the apps beyond the first eight
            lazyRow.item(
                key = "more",
                content = MoreAppsCountContent(apps),
            )
        }
    }
}
