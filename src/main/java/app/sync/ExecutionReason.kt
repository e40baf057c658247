package app.sync

/**
 * Why a sync runs. Callers name it SyncTrigger as well (see the aliases).
 */
enum class ExecutionReason { ColdStart, Resume, Push, Manual }

typealias SyncTrigger = ExecutionReason
