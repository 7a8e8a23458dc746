package collection

/** The ids of the service areas the user subscribed to, in the order subscribed. */
class SubscribedIdList<T> : ArrayList<T>()
