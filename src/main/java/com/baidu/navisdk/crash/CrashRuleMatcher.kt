/*
 * Keeps an in-memory list of crash rules, backed by JSON stored in the "bn_exception_rule"
 * SharedPreferences, and tests a thread and throwable against them. updateRules replaces the list
 * from a JSON object's "rules" array and persists that object. It clears both the list and storage
 * when the array is missing or yields no valid rules. match reloads from storage through loadRules
 * when the list is empty, then reports the first hit, or a rethrow verdict. The list is guarded by
 * this object's monitor.
 */
package com.baidu.navisdk.crash

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import com.baidu.navisdk.crash.CrashRule.MatchType
import org.json.JSONArray
import org.json.JSONObject

class CrashRuleMatcher {
    /**
     * Stays null until setContext gets a non-null context; until then saving, clearing and loading
     * storage quietly do nothing.
     */
    private var prefs: SharedPreferences? = null
    private val rules: MutableList<CrashRule> = ArrayList()

    fun setContext(context: Context?) {
        prefs = if (context != null) {
            context.getSharedPreferences("bn_exception_rule", Context.MODE_PRIVATE)
        } else {
            null
        }
    }

    /**
     * save is false when the rules come from storage, so the same JSON is not written back.
     */
    fun updateRules(json: JSONObject?, save: Boolean = true) {
        if (json == null) return
        var rulesJson: JSONArray? = null
        json.let {
            rulesJson = json.optJSONArray("rules")
        }
        // A missing or non-array "rules" entry is treated as an instruction to delete all rules.
        if (rulesJson == null) {
            //主动删除数据
            clearStoredRules()
            synchronized(this) {
                rules.clear()
            }
            return
        }
        try {
            // Parsing happens outside the lock; if it throws, the catch below leaves the current
            // rules unchanged.
            val loaded = parseRules(rulesJson!!)
            // For example, an array whose entries all lack "rule", or lack both "log" and
            // "thread", parses to empty and wipes everything.
            if (loaded.isEmpty()) {
                //主动删除数据
                clearStoredRules()
                synchronized(this) {
                    rules.clear()
                }
            } else {
                synchronized(this) {
                    rules.clear()
                    rules.addAll(loaded)
                }
                if (save) {
                    // The whole object is stored, not just the array, so a later reload through
                    // updateRules finds "rules" again.
                    saveRulesJson(json.toString())
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun match(thread: Thread, e: Throwable): Pair<Boolean, Int> {
        return try {
            // The full stack trace text, causes included, is what log patterns are compared
            // against.
            val stackStr = Log.getStackTraceString(e)
            val loaded = loadRules()
            // The first value means "rethrow"; true with -1 is the no-match verdict.
            if (loaded == null || loaded.isEmpty() || TextUtils.isEmpty(stackStr)) {
                Pair(true, -1)
            } else {
                var i = 0
                val n = loaded.size
                while (i < n) {
                    val rule = loaded[i]
                    val type = rule.type
                    if (type != null) {
                        // The log pattern takes precedence: a rule with both patterns is tested
                        // only on the stack text, never on the thread name.
                        if (!TextUtils.isEmpty(rule.log)) {
                            val hit: Boolean = when (type) {
                                MatchType.EQUALS -> stackStr == rule.log
                                MatchType.CONTAINS -> stackStr.contains(rule.log)
                                MatchType.STARTSWITH -> stackStr.startsWith(rule.log)
                            }
                            // Rules are checked in list order and the first hit wins, returning
                            // false (suppress) and that rule's id.
                            if (hit) {
                                return Pair(false, rule.id)
                            }
                        } else if (!TextUtils.isEmpty(rule.threadName)) {
                            val threadName = thread.name
                            val hit: Boolean = when (type) {
                                MatchType.EQUALS -> threadName == rule.threadName
                                MatchType.CONTAINS -> threadName.contains(rule.threadName)
                                MatchType.STARTSWITH -> threadName.startsWith(rule.threadName)
                            }
                            if (hit) {
                                return Pair(false, rule.id)
                            }
                        }
                    }
                    i++
                }
                Pair(true, -1)
            }
        } catch (ex: Exception) {
            Pair(true, -1)
        }
    }

    /**
     * Skips non-object entries, empty rule types, entries with both patterns empty, and unknown
     * types; a missing id becomes 0.
     */
    private fun parseRules(arr: JSONArray): List<CrashRule> {
        val res: MutableList<CrashRule> = ArrayList()
        for (i in 0 until arr.length()) {
            val o = arr.optJSONObject(i) ?: continue
            val typeString = o.optString("rule", "")
            val log = o.optString("log", "")
            val threadName = o.optString("thread", "")
            val id = o.optInt("id", 0)
            if (TextUtils.isEmpty(typeString)) {
                continue
            }
            if (TextUtils.isEmpty(threadName) && TextUtils.isEmpty(log)) {
                continue
            }
            val rule = CrashRule(typeString, log, threadName, id)
            if (rule.type != null) {
                res.add(rule)
            }
        }
        return res
    }

    @Synchronized
    private fun saveRulesJson(json: String) {
        try {
            if (TextUtils.isEmpty(json)) return
            val p = prefs ?: return
            // apply() writes asynchronously; the same monitor as the rule list serialises this
            // with other storage access.
            p.edit().putString("exception_rules", json).apply()
        } catch (ex: Exception) {
        }
    }

    /**
     * 主动删除存储的数据
     */
    @Synchronized
    private fun clearStoredRules() {
        try {
            val p = prefs ?: return
            p.edit()
                .remove("exception_rules")
                .apply()
        } catch (ex: Exception) {

        }
    }

    private fun loadRules(): List<CrashRule>? {
        return try {
            // updateRules is called while this lock is held, which works because JVM monitors are
            // reentrant.
            synchronized(this) {
                if (rules.isEmpty()) {
                    // Storage is consulted only when the in-memory list is empty, so rules saved
                    // by an earlier process are restored on the first match.
                    val str = loadStoredRulesJson()
                    if (!str.isNullOrEmpty()) { // 如果结果不为空
                        // 更新内存缓存，但不回写prefs
                        updateRules(JSONObject(str), false)
                    }
                }
                // Returns a copy so matching iterates without holding the lock; null when no rules
                // are loaded, and match then rethrows.
                return if (rules.isNotEmpty()) ArrayList<CrashRule>(rules) else null
            }
        } catch (ex: Exception) {
            // For example, corrupted stored text makes the JSONObject constructor throw here,
            // which yields null.
            null
        }
    }

    @Synchronized
    private fun loadStoredRulesJson(): String? {
        return try {
            val p = prefs ?: return null
            // Null when nothing has been saved yet.
            p.getString("exception_rules", null)
        } catch (ex: Exception) {
            null
        }
    }

}
