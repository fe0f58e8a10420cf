// Stand-in for the analytics collector library's AnalyticsConfig (package analyticsapi), which no
// registry serves: the settings a collector is created with.
package analyticsapi

data class AnalyticsConfig(
    val licenseKey: String,
)
