package sync

/** The start-up code imports the sync reason from this package. */
typealias SyncTrigger = app.sync.ExecutionReason
