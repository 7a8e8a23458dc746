package com.baidu.navisdk.api.common.data.destrec

/** A destination the user went to before, as the parking panel shows it: its name and uid. */
class DestinationRecord(val name: String?, val uid: String?)
