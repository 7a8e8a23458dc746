package com.baidu.navisdk.module.newguide.settings.host

import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.module.newguide.settings.viewmodel.GuideSettingsViewModel

/**
 * The settings page as its view holders see it: the page's view model and the lifecycle the
 * holders observe it with.
 */
interface ViewModelHost {
    val viewModel: GuideSettingsViewModel

    val pageViewModel: GuideSettingsViewModel
        get() = viewModel

    val lifecycleOwner: LifecycleOwner

    val lifecycle: LifecycleOwner
        get() = lifecycleOwner
}
