package app.sync

/**
 * Identifies a resource, its remote version and schema epoch, and why it is executed.
 */
data class ExecutionContext(
    val resourceType: String,
    val remoteVersion: Long,
    val schemaEpoch: Long,
    val reason: ExecutionReason,
    val correlationId: String?
)
