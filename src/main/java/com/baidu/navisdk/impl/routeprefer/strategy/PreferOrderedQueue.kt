/*
 * Keeps a bounded, ordered list of integer preference codes, where adding a code first evicts its
 * own earlier copy and the codes its rule lists as conflicts. setRules stores the rules and
 * derives the special three-code sets from them under one lock. addElement, also used by
 * setCombination, appends the newest code last and trims the oldest beyond maxSize. When exactly
 * three codes remain that no special set covers, it also drops the oldest. loadRulesFromConfig
 * replaces the built-in rules from a cloud JSON string.
 */
package com.baidu.navisdk.impl.routeprefer.strategy

import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject
import java.util.ArrayDeque

class PreferOrderedQueue(private val maxSize: Int) {
    /**
     * Oldest code at the head, newest at the tail; only touched inside synchronized methods.
     */
    private val queue: ArrayDeque<Int> = ArrayDeque()
    /**
     * Three-code sets allowed to stay together; rebuilt on every setRules call.
     */
    private lateinit var specialCombinations: List<Set<Int>>
    @Volatile
    private lateinit var rules: Map<Int, List<Int>>

    init {
        // setRules assigns rules before deriving specialCombinations, which reads it, so both
        // lateinit fields are set once construction ends.
        setRules(
            mapOf(
                1 to emptyList(),
                16 to listOf(256, 8, 4, 512, 12, 1024, 1028),
                256 to listOf(16, 8, 4, 512, 1024),
                8 to listOf(16, 256, 4, 20),
                4 to listOf(16, 256, 8, 24, 1024, 1040),
                512 to listOf(16, 256),
                1024 to listOf(16, 256, 4, 20)
            )
        )
    }

    /**
     * For each rule value, looks for two keys summing to it and joins them with the entry's key.
     * With the default rules, 16's 12 gives 8+4, so {16, 8, 4}, and 16's 1028 gives 4+1024, so
     * {16, 4, 1024}; other values repeat these or find no pair, and distinct() keeps one of each.
     */
    private fun findSpecialCombinations(): List<Set<Int>> {
        val resultSet = mutableListOf<Set<Int>>()
        for ((key, value) in rules) {
            for (element in value) {
                val numbers = collectCompatibleSizes(element)
                for (num in numbers) {
                    findCombinationOfSize(num, 2)?.let {
                        resultSet.add(setOf(key) + it)
                    }
                }
            }
        }
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.e("BNPreferOrderedQueue", "findSpecialCombinations: ${resultSet.distinct()}")
        }
        return resultSet.distinct()
    }

    /**
     * Returns the first list, in key iteration order, of exactly size distinct keys summing to
     * target, or null.
     */
    private fun findCombinationOfSize(target: Int, size: Int): List<Int>? =
        searchCombinationOfSize(rules.keys.toList(), target, 0, mutableListOf(), size)

    /**
     * Depth-first search for the first subset of keys, each used once from index on, summing to
     * target; keys above what remains are skipped. A copy is returned because currentCombination
     * is undone on backtrack, and a target of 0 yields an empty list at once.
     */
    private fun searchCombination(
        keys: List<Int>,
        target: Int,
        index: Int,
        currentCombination: MutableList<Int>
    ): List<Int>? {
        if (target == 0) return ArrayList(currentCombination)

        for (i in index until keys.size) {
            if (keys[i] <= target) {
                currentCombination.add(keys[i])
                val result = searchCombination(keys, target - keys[i], i + 1, currentCombination)
                if (result != null) return result
                currentCombination.removeAt(currentCombination.size - 1)
            }
        }
        return null
    }

    private fun searchCombinationOfSize(
        keys: List<Int>,
        target: Int,
        index: Int,
        currentCombination: MutableList<Int>,
        size: Int
    ): List<Int>? {
        // Reaching the sum with too few keys does not end the search.
        if (target == 0 && currentCombination.size == size) return ArrayList(currentCombination)
        // Prunes branches already holding size keys without hitting the sum.
        if (currentCombination.size >= size) return null

        for (i in index until keys.size) {
            if (keys[i] <= target) {
                currentCombination.add(keys[i])
                val result = searchCombinationOfSize(
                    keys,
                    target - keys[i],
                    i + 1,
                    currentCombination,
                    size
                )
                if (result != null) return result
                currentCombination.removeAt(currentCombination.size - 1)
            }
        }
        return null
    }

    @Synchronized
    private fun setRules(rules: Map<Int, List<Int>>) {
        this.rules = rules
        specialCombinations = findSpecialCombinations()
    }

    /**
     * Returns target once per size from 2 to rules.size; findSpecialCombinations runs the pair
     * search for each copy.
     */
    private fun collectCompatibleSizes(target: Int): MutableList<Int> {
        val resultSet: MutableList<Int> = mutableListOf()
        for (i in 2..rules.size) {
            val matchedResult = rules.keys.containsAll(findCombinationOfSize(target, i) ?: emptyList())
            if (matchedResult) resultSet.add(target)
        }
        return resultSet
    }
    /**
     * 清空队列后将一个组合添加到队列中
     *
     * @param combination 需要添加的组合
     */
    @Synchronized
    fun setCombination(combination: List<Int>) {
        queue.clear()
        combination.forEach {
            addElement(it)
        }
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.e("BNPreferOrderedQueue", "Added combination to queue: $queue")
        }
    }

    /**
     * 添加一个元素到队列中，先移除与其冲突的元素及相同元素
     *
     * @param element 需要添加的元素
     * @return 始终返回 true
     */
    @Synchronized
    fun addElement(element: Int): Boolean {
        // A code with no rule evicts only its own earlier copy.
        val conflicts = rules[element] ?: emptyList()
        queue.removeAll { conflicts.contains(it) || it == element }
        queue.addLast(element)

        // One element is added per call, so one removal restores the bound.
        if (queue.size > maxSize) {
            queue.removeFirst()
            if (LogModule.ROUTE_PLAN.isEnabled()) {
                LogModule.ROUTE_PLAN.e("BNPreferOrderedQueue", "Removed first element to maintain max size: $queue")
            }
        }

        // Trimming runs first, so this check sees the final size. With default rules, [1, 512]
        // plus 8 gives [1, 512, 8]; no special set holds all three, so 1 is dropped, leaving [512,
        // 8].
        val currentSet: Set<Int> = queue.toSet()
        // 三个元素不属于任何特殊组合时，移除最早的元素
        if (queue.size == 3 && specialCombinations.none { it.containsAll(currentSet) }) {
            queue.removeFirst()
        }
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.e("BNPreferOrderedQueue", "Added $element to queue: $queue")
        }
        return true
    }

    /**
     * 获取当前队列
     *
     * @return 当前队列
     */
    @Synchronized
    fun getQueue(): List<Int> = queue.toList()

    /**
     * 查找组合
     *
     * @return 如果找到满足条件的组合，返回该组合；否则返回 null
     */
    @Synchronized
    fun findCombination(target: Int): List<Int>? {
        // With default rules, target 20 fails from 1, then finds [16, 4].
        return searchCombination(rules.keys.toList(), target, 0, mutableListOf())
    }

    /**
     * 查找最后一个值
     */
    @Synchronized
    fun getLastValue() = queue.last()

    /**
     * Expects a JSON object mapping code strings to arrays of conflicting codes; a null, empty or
     * unparsable string leaves the current rules.
     */
    fun loadRulesFromConfig() {
        val multiConfig = CloudConfigManager.getInstance().vDrRouteProtectConfig.multiConfig
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.e("BNPreferOrderedQueue", "multiConfig: $multiConfig")
        }
        if (multiConfig.isNullOrEmpty()) return

        val jsonObject = try {
            JSONObject(multiConfig)
        } catch (e: Exception) {
            return
        }
        val newRules = mutableMapOf<Int, List<Int>>()

        // Only the constructor is guarded: a non-integer key or non-int array throws out of here
        // before setRules, so rules stay unchanged.
        for (key in jsonObject.keys()) {
            val keyInt = key.toInt()
            val jsonArray = jsonObject.getJSONArray(key)
            val values = mutableListOf<Int>()
            for (i in 0 until jsonArray.length()) {
                values.add(jsonArray.getInt(i))
            }
            newRules[keyInt] = values
        }

        setRules(newRules)
    }

    /**
     * 移除指定 value 的元素
     *
     * @param value 需要移除的元素值
     */
    @Synchronized
    fun removeElement(value: Int) {
        // Removes one occurrence if present; addElement keeps codes unique.
        queue.remove(value)
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.e("BNPreferOrderedQueue", "Removed $value from queue:$queue")
        }
    }

}
