/*
 * Maps the current map language to Android resource ids for the AR walking-navigation screens.
 * Each public getter switches on the inherited language field and returns one of three ids: the
 * _cht variant for traditional Chinese, the _en variant for English, and the unsuffixed variant
 * for every other value. The class holds no state of its own and caches nothing, so every call
 * reads language afresh. Results are plain int ids; the caller must turn them into text or images
 * through a Context. Most getters return R.string ids and the icon getters return R.drawable ids.
 */
package com.baidu.platform.comapi.walknavi.resource;

import android.content.Context;

import com.baidu.baidumapsdk_api.R;
import com.baidu.mapapi.map.MapLanguage;
import com.baidu.platform.comapi.locale.resource.LocalizedResourceProvider;

/**
 * Every getter follows the same three-way pattern, so a new language means one extra case in each
 * method. Each new case also needs matching resources, because a missing R field fails at compile
 * time.
 */
public class ArWalkNaviResourceProvider extends LocalizedResourceProvider {
    /**
     * Both arguments go straight to the superclass. Nothing is stored here, and the getters depend
     * on the superclass exposing the language field they switch on.
     */
    public ArWalkNaviResourceProvider(Context context, MapLanguage mapLanguage) {
        super(context, mapLanguage);
    }

    /**
     * Example: with language ENGLISH this returns R.string.sdk_ar_lift_your_phone_en; with any
     * value other than CHINESE_TRADITIONAL or ENGLISH it returns R.string.sdk_ar_lift_your_phone.
     */
    public int getLiftYourPhoneText() {
        // Switching on an enum reference that is null throws NullPointerException before any case
        // is tested, so every getter here requires a non-null language.
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_lift_your_phone_cht;
            case ENGLISH:
                return R.string.sdk_ar_lift_your_phone_en;
            // The default branch catches every remaining MapLanguage constant, so any language
            // without its own case gets the unsuffixed resource rather than an error.
            default:
                return R.string.sdk_ar_lift_your_phone;
        }
    }

    /**
     * Returns a string id, not text; the caller resolves it, for example with Context.getString,
     * so the Context's resources decide the final characters.
     */
    public int getNavigationUpgradeText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_NavigationNewUpgrade_cht;
            case ENGLISH:
                return R.string.sdk_ar_NavigationNewUpgrade_en;
            default:
                return R.string.sdk_ar_NavigationNewUpgrade;
        }
    }

    /**
     * Same three-way lookup as the other getters. Because the choice depends only on language, two
     * calls with an unchanged language always give the same id.
     */
    public int getNavigationSettingInstructionsText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_navigation_setting_instructions_cht;
            case ENGLISH:
                return R.string.sdk_ar_navigation_setting_instructions_en;
            default:
                return R.string.sdk_ar_navigation_setting_instructions;
        }
    }

    /**
     * Suffix rule as in the rest of the class: _cht for CHINESE_TRADITIONAL, _en for ENGLISH, no
     * suffix otherwise.
     */
    public int getNavigationStartingUpText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_navigation_starting_up_cht;
            case ENGLISH:
                return R.string.sdk_ar_navigation_starting_up_en;
            default:
                return R.string.sdk_ar_navigation_starting_up;
        }
    }

    /**
     * Returns a string id; showing it is left to the caller.
     */
    public int getNoWalkNaviPermissionText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_no_walk_navi_permission_cht;
            case ENGLISH:
                return R.string.sdk_ar_no_walk_navi_permission_en;
            default:
                return R.string.sdk_ar_no_walk_navi_permission;
        }
    }

    /**
     * Uses the wsdk_string_arnpc resource prefix rather than sdk_ar, but selects the variant with
     * the same suffix rule as the other getters.
     */
    public int getNpcDialogNoNetworkText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.wsdk_string_arnpc_dialog_no_network_cht;
            case ENGLISH:
                return R.string.wsdk_string_arnpc_dialog_no_network_en;
            default:
                return R.string.wsdk_string_arnpc_dialog_no_network;
        }
    }

    /**
     * Pairs with the other arnpc dialog getters. Each one switches on its own, so they only agree
     * on a language if it does not change between calls.
     */
    public int getNpcDialogDownloadText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.wsdk_string_arnpc_dialog_npc_download_cht;
            case ENGLISH:
                return R.string.wsdk_string_arnpc_dialog_npc_download_en;
            default:
                return R.string.wsdk_string_arnpc_dialog_npc_download;
        }
    }

    /**
     * Same prefix and suffix pattern as the two preceding dialog getters.
     */
    public int getNpcDialogUpdateText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.wsdk_string_arnpc_dialog_npc_update_cht;
            case ENGLISH:
                return R.string.wsdk_string_arnpc_dialog_npc_update_en;
            default:
                return R.string.wsdk_string_arnpc_dialog_npc_update;
        }
    }

    public int getPedestrianNavigationText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_pedestrian_navigation_cht;
            case ENGLISH:
                return R.string.sdk_ar_pedestrian_navigation_en;
            default:
                return R.string.sdk_ar_pedestrian_navigation;
        }
    }

    /**
     * Example: CHINESE_TRADITIONAL yields R.string.sdk_ar_put_down_your_phone_cht.
     */
    public int getPutDownYourPhoneText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_put_down_your_phone_cht;
            case ENGLISH:
                return R.string.sdk_ar_put_down_your_phone_en;
            default:
                return R.string.sdk_ar_put_down_your_phone;
        }
    }

    public int getRealisticNavigationInstructionsText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_realistic_navigation_instructions_cht;
            case ENGLISH:
                return R.string.sdk_ar_realistic_navigation_instructions_en;
            default:
                return R.string.sdk_ar_realistic_navigation_instructions;
        }
    }

    /**
     * Resolves the text about automatic switching between reality and flat navigation; the id
     * names it, but the wording lives only in resources.
     */
    public int getFlatNavigationAutoSwitchText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_reality_flat_navigation_automatic_switching_cht;
            case ENGLISH:
                return R.string.sdk_ar_reality_flat_navigation_automatic_switching_en;
            default:
                return R.string.sdk_ar_reality_flat_navigation_automatic_switching;
        }
    }

    /**
     * Returns a drawable id, not a string id. Passing it to a string lookup such as getString
     * would fail, so callers must use an image API.
     */
    public int getSixDofSettingIcon() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.drawable.wsdk_6dof_setting_cht;
            case ENGLISH:
                return R.drawable.wsdk_6dof_setting_en;
            default:
                return R.drawable.wsdk_6dof_setting;
        }
    }

    /**
     * Same selection rule; the result is only an id, so this method does no version check of its
     * own.
     */
    public int getLowSystemVersionText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_system_version_low_cant_ar_walk_navi_cht;
            case ENGLISH:
                return R.string.sdk_ar_system_version_low_cant_ar_walk_navi_en;
            default:
                return R.string.sdk_ar_system_version_low_cant_ar_walk_navi;
        }
    }

    public int getUseNormalNaviText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_use_normal_navi_cht;
            case ENGLISH:
                return R.string.sdk_ar_use_normal_navi_en;
            default:
                return R.string.sdk_ar_use_normal_navi;
        }
    }

    public int getArFunctionsQuestionText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_what_are_the_functions_of_ar_pedestrian_navigation_cht;
            case ENGLISH:
                return R.string.sdk_ar_what_are_the_functions_of_ar_pedestrian_navigation_en;
            default:
                return R.string.sdk_ar_what_are_the_functions_of_ar_pedestrian_navigation;
        }
    }

    public int getWhatIsArNaviText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_what_is_ar_pedestrian_navigation_cht;
            case ENGLISH:
                return R.string.sdk_ar_what_is_ar_pedestrian_navigation_en;
            default:
                return R.string.sdk_ar_what_is_ar_pedestrian_navigation;
        }
    }

    /**
     * Same three-way switch, using resources with an sdk_ prefix instead of sdk_ar_.
     */
    public int getIndoorNaviUnavailableText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_indoor_navigation_temporarily_unavailable_cht;
            case ENGLISH:
                return R.string.sdk_indoor_navigation_temporarily_unavailable_en;
            default:
                return R.string.sdk_indoor_navigation_temporarily_unavailable;
        }
    }

    /**
     * String id only; this method triggers no update work.
     */
    public int getModelUpdatedText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_model_updated_success_take_effect_next_cht;
            case ENGLISH:
                return R.string.sdk_model_updated_success_take_effect_next_en;
            default:
                return R.string.sdk_model_updated_success_take_effect_next;
        }
    }

    /**
     * Follows the same suffix scheme, with ids under the sdk_not_support prefix.
     */
    public int getNotSupport3dModelText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_not_support_3d_model_navigation_cht;
            case ENGLISH:
                return R.string.sdk_not_support_3d_model_navigation_en;
            default:
                return R.string.sdk_not_support_3d_model_navigation;
        }
    }

    public int getSwitchNormalMapText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_walk_switch_normal_map_navi_cht;
            case ENGLISH:
                return R.string.sdk_walk_switch_normal_map_navi_en;
            default:
                return R.string.sdk_walk_switch_normal_map_navi;
        }
    }

    /**
     * Returns the string id chosen by the current language, with the usual fallback to the
     * unsuffixed resource.
     */
    public int getSwitchingTo3dModelText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_switching_to_3d_model_navigation_for_you_cht;
            case ENGLISH:
                return R.string.sdk_switching_to_3d_model_navigation_for_you_en;
            default:
                return R.string.sdk_switching_to_3d_model_navigation_for_you;
        }
    }

    /**
     * Three variants, selected exactly as in the lift and put-down phone getters.
     */
    public int getTakePhoneAgainAtIntersectionText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_take_phone_again_when_after_passing_the_intersection_cht;
            case ENGLISH:
                return R.string.sdk_take_phone_again_when_after_passing_the_intersection_en;
            default:
                return R.string.sdk_take_phone_again_when_after_passing_the_intersection;
        }
    }

    public int getWalkToOpenAreasText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_walk_please_walk_to_open_areas_cht;
            case ENGLISH:
                return R.string.sdk_walk_please_walk_to_open_areas_en;
            default:
                return R.string.sdk_walk_please_walk_to_open_areas;
        }
    }

    /**
     * Same rule; the unsuffixed id is also what any language besides traditional Chinese and
     * English receives.
     */
    public int getWeakIndoorSignalText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_weak_indoor_positioning_signal_cht;
            case ENGLISH:
                return R.string.sdk_weak_indoor_positioning_signal_en;
            default:
                return R.string.sdk_weak_indoor_positioning_signal;
        }
    }

    /**
     * The overpass and underground-passage getters that follow share one structure and differ only
     * in their resource names.
     */
    public int getPedestrianOverpassText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_about_to_pass_through_the_pedestrian_overpass_cht;
            case ENGLISH:
                return R.string.sdk_about_to_pass_through_the_pedestrian_overpass_en;
            default:
                return R.string.sdk_about_to_pass_through_the_pedestrian_overpass;
        }
    }

    public int getUndergroundPassageText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_about_to_pass_through_the_underground_passage_cht;
            case ENGLISH:
                return R.string.sdk_about_to_pass_through_the_underground_passage_en;
            default:
                return R.string.sdk_about_to_pass_through_the_underground_passage;
        }
    }

    /**
     * Heading for the common-problem group. The numbered getters below return title and content
     * ids separately, so a caller building one entry calls two methods.
     */
    public int getCommonProblemText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_common_problem_cht;
            case ENGLISH:
                return R.string.sdk_ar_common_problem_en;
            default:
                return R.string.sdk_ar_common_problem;
        }
    }

    /**
     * Title of problem 1. Its body text comes from getCommonProblem1ContentText, which switches
     * independently on the same field.
     */
    public int getCommonProblem1Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_common_problem_1_cht;
            case ENGLISH:
                return R.string.sdk_ar_common_problem_1_en;
            default:
                return R.string.sdk_ar_common_problem_1;
        }
    }

    /**
     * Body for problem 1, chosen by the same rule as its title, so titles and bodies match
     * whenever language is unchanged between the two calls.
     */
    public int getCommonProblem1ContentText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_common_problem_1_content_cht;
            case ENGLISH:
                return R.string.sdk_ar_common_problem_1_content_en;
            default:
                return R.string.sdk_ar_common_problem_1_content;
        }
    }

    /**
     * Title of problem 2; its body comes from getCommonProblem2ContentText.
     */
    public int getCommonProblem2Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_common_problem_2_cht;
            case ENGLISH:
                return R.string.sdk_ar_common_problem_2_en;
            default:
                return R.string.sdk_ar_common_problem_2;
        }
    }

    public int getCommonProblem2ContentText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_common_problem_2_content_cht;
            case ENGLISH:
                return R.string.sdk_ar_common_problem_2_content_en;
            default:
                return R.string.sdk_ar_common_problem_2_content;
        }
    }

    /**
     * Title of problem 3; its body comes from getCommonProblem3ContentText.
     */
    public int getCommonProblem3Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_common_problem_3_cht;
            case ENGLISH:
                return R.string.sdk_ar_common_problem_3_en;
            default:
                return R.string.sdk_ar_common_problem_3;
        }
    }

    public int getCommonProblem3ContentText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_common_problem_3_content_cht;
            case ENGLISH:
                return R.string.sdk_ar_common_problem_3_content_en;
            default:
                return R.string.sdk_ar_common_problem_3_content;
        }
    }

    /**
     * Returns a drawable id for the entry background. The image resource itself varies by
     * language, as with the other icon getters.
     */
    public int getArEntryBackgroundIcon() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.drawable.wsdk_ar_entry_bg_new_cht;
            case ENGLISH:
                return R.drawable.wsdk_ar_entry_bg_new_en;
            default:
                return R.drawable.wsdk_ar_entry_bg_new;
        }
    }

    public int getFollowArRouteText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_follow_the_ar_route_cht;
            case ENGLISH:
                return R.string.sdk_ar_follow_the_ar_route_en;
            default:
                return R.string.sdk_ar_follow_the_ar_route;
        }
    }

    /**
     * The function-content getters are numbered 1, 2 and 3, and number 3 splits into three parts.
     * Each returns its own id under the same suffix rule.
     */
    public int getArFunction1ContentText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_function_of_ar_1_content_cht;
            case ENGLISH:
                return R.string.sdk_ar_function_of_ar_1_content_en;
            default:
                return R.string.sdk_ar_function_of_ar_1_content;
        }
    }

    public int getArFunction2ContentText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_function_of_ar_2_content_cht;
            case ENGLISH:
                return R.string.sdk_ar_function_of_ar_2_content_en;
            default:
                return R.string.sdk_ar_function_of_ar_2_content;
        }
    }

    /**
     * First of three content parts for function 3. The parts are separate ids, and this class does
     * not join them.
     */
    public int getArFunction3Content1Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_function_of_ar_3_content_1_cht;
            case ENGLISH:
                return R.string.sdk_ar_function_of_ar_3_content_1_en;
            default:
                return R.string.sdk_ar_function_of_ar_3_content_1;
        }
    }

    public int getArFunction3Content2Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_function_of_ar_3_content_2_cht;
            case ENGLISH:
                return R.string.sdk_ar_function_of_ar_3_content_2_en;
            default:
                return R.string.sdk_ar_function_of_ar_3_content_2;
        }
    }

    public int getArFunction3Content3Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_function_of_ar_3_content_3_cht;
            case ENGLISH:
                return R.string.sdk_ar_function_of_ar_3_content_3_en;
            default:
                return R.string.sdk_ar_function_of_ar_3_content_3;
        }
    }

    /**
     * Plural "Functions" in this name and in the next, but the resource ids use functions_of_ar_1
     * and _2. Renaming either side means keeping the method-to-id mapping intact.
     */
    public int getArFunctions1Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_functions_of_ar_1_cht;
            case ENGLISH:
                return R.string.sdk_ar_functions_of_ar_1_en;
            default:
                return R.string.sdk_ar_functions_of_ar_1;
        }
    }

    public int getArFunctions2Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_functions_of_ar_2_cht;
            case ENGLISH:
                return R.string.sdk_ar_functions_of_ar_2_en;
            default:
                return R.string.sdk_ar_functions_of_ar_2;
        }
    }

    /**
     * Singular naming resumes here, and the id it returns is function_of_ar_3.
     */
    public int getArFunction3Text() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_function_of_ar_3_cht;
            case ENGLISH:
                return R.string.sdk_ar_function_of_ar_3_en;
            default:
                return R.string.sdk_ar_function_of_ar_3;
        }
    }

    /**
     * First of six guide drawables. Guides 2 and 4 have no traditional-Chinese case, so their
     * results differ in shape from this one.
     */
    public int getSixDofGuide1Icon() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.drawable.wsdk_6dof_guide1_cht;
            case ENGLISH:
                return R.drawable.wsdk_6dof_guide1_en;
            default:
                return R.drawable.wsdk_6dof_guide1;
        }
    }

    /**
     * Only ENGLISH has its own case here. CHINESE_TRADITIONAL falls to default and returns
     * R.drawable.wsdk_6dof_guide2, the same as every non-English language.
     */
    public int getSixDofGuide2Icon() {
        switch (language) {
            case ENGLISH:
                return R.drawable.wsdk_6dof_guide2_en;
            default:
                return R.drawable.wsdk_6dof_guide2;
        }
    }

    public int getSixDofGuide3Icon() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.drawable.wsdk_6dof_guide3_cht;
            case ENGLISH:
                return R.drawable.wsdk_6dof_guide3_en;
            default:
                return R.drawable.wsdk_6dof_guide3;
        }
    }

    /**
     * As in guide 2, only ENGLISH is special-cased. Traditional Chinese receives
     * R.drawable.wsdk_6dof_guide4.
     */
    public int getSixDofGuide4Icon() {
        switch (language) {
            case ENGLISH:
                return R.drawable.wsdk_6dof_guide4_en;
            default:
                return R.drawable.wsdk_6dof_guide4;
        }
    }

    /**
     * Back to the full three-way switch, with _cht, _en and unsuffixed drawables.
     */
    public int getSixDofGuide5Icon() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.drawable.wsdk_6dof_guide5_cht;
            case ENGLISH:
                return R.drawable.wsdk_6dof_guide5_en;
            default:
                return R.drawable.wsdk_6dof_guide5;
        }
    }

    public int getSixDofGuide6Icon() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.drawable.wsdk_6dof_guide6_cht;
            case ENGLISH:
                return R.drawable.wsdk_6dof_guide6_en;
            default:
                return R.drawable.wsdk_6dof_guide6;
        }
    }

    /**
     * Returns the string id for the introduction text using the standard rule.
     */
    public int getArNaviIntroductionText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_introduction_to_using_ar_pedestrian_navigation_cht;
            case ENGLISH:
                return R.string.sdk_ar_introduction_to_using_ar_pedestrian_navigation_en;
            default:
                return R.string.sdk_ar_introduction_to_using_ar_pedestrian_navigation;
        }
    }

    /**
     * Last getter; it follows the same three-branch rule as the string getters above, with ENGLISH
     * mapping to R.string.sdk_ar_lift_up_your_phone_to_experience_ar_navigation_en.
     */
    public int getLiftUpPhoneExperienceText() {
        switch (language) {
            case CHINESE_TRADITIONAL:
                return R.string.sdk_ar_lift_up_your_phone_to_experience_ar_navigation_cht;
            case ENGLISH:
                return R.string.sdk_ar_lift_up_your_phone_to_experience_ar_navigation_en;
            default:
                return R.string.sdk_ar_lift_up_your_phone_to_experience_ar_navigation;
        }
    }
}
