/*
 * Suspending operations that add a new License or change a stored one.
 */
package app.offline

interface LicenseDao {
    suspend fun insert(license: License)

    suspend fun update(license: License)
}
