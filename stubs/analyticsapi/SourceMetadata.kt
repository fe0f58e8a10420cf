// Stand-in for the analytics collector library's SourceMetadata (package analyticsapi), which no
// registry serves: the analytics metadata of one source.
package analyticsapi

data class SourceMetadata(
    val title: String? = null,
    val videoId: String? = null,
    val customData: CustomData = CustomData(),
)
