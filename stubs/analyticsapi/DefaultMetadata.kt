// Stand-in for the analytics collector library's DefaultMetadata (package analyticsapi), which no
// registry serves: metadata that applies to every source a collector sees.
package analyticsapi

data class DefaultMetadata(
    val customUserId: String? = null,
    val customData: CustomData = CustomData(),
)
