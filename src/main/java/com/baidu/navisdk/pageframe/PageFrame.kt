package com.baidu.navisdk.pageframe

/**
 * The page that holds a page's logic and UI frames, as its frames' contexts reach it through the
 * "page_callback" service.
 */
abstract class PageFrame
