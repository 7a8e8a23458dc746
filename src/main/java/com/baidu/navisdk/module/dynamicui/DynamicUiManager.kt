package com.baidu.navisdk.module.dynamicui

/**
 * Hands the actions of the host's dynamic UI to the handlers the pages register by name. The
 * dynamic UI is active while one of its actions runs, so the page's own dialogs keep out of it.
 */
class DynamicUiManager private constructor() {

    /** What an action asks for: [key] names the api to run. */
    class ActionData(val key: String)

    /** One action of the dynamic UI. */
    class Action(val actionData: ActionData)

    private val handlers = HashMap<String, (Action) -> Any?>()
    private var running = 0

    fun register(name: String, handler: (Action) -> Any?) {
        handlers[name] = handler
    }

    fun unregister(name: String) {
        handlers.remove(name)
    }

    /** Runs [action] on the handler registered under [name]; null when none is. */
    fun dispatch(name: String, action: Action): Any? {
        val handler = handlers[name] ?: return null
        running++
        try {
            return handler(action)
        } finally {
            running--
        }
    }

    fun isActive(): Boolean = running > 0

    companion object {
        private val instance = DynamicUiManager()

        @JvmStatic
        fun getInstance(): DynamicUiManager = instance
    }
}
