// Stand-in for the analytics collector library's CustomData (package analyticsapi), which no
// registry serves: free values sent along with the analytics samples.
package analyticsapi

data class CustomData(
    val customData1: String? = null,
    val customData2: String? = null,
    val customData3: String? = null,
    val customData4: String? = null,
    val customData5: String? = null,
)
