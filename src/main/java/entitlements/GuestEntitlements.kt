package entitlements

/** The account screen's name for [billing.Entitlements] (a device account is a guest). */
typealias GuestEntitlements = billing.Entitlements
