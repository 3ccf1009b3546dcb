/**
 * Turns an options-menu row index into tooltip text. Most rows go through tip, which looks up a
 * label key and a help key with Text.t and joins them with a newline, so the label forms the first
 * line and the help text follows it. Rows 0 to 16 are matched by literal numbers and the rest by
 * OptionsMenuModel index constants. An index with no case yields null, so callers must treat null
 * as meaning there is no tooltip.
 */
final class OptionsTooltipService {
    /**
     * Private and empty, so the class is never instantiated and is used only through its static
     * methods.
     */
    private OptionsTooltipService() {
    }

    /**
     * Resolves the tooltip in a single switch that keeps no state, so the same index always picks
     * the same keys. Case labels must be compile-time constants, so every OptionsMenuModel index
     * used here is a constant. Two labels with the same value, for example a constant equal to one
     * of the literal rows 0 to 16, would stop the class from compiling rather than hide a row.
     */
    static String tooltip(int index) {
        return switch (index) {
            // Example: index 0 gives Text.t("options.resolution") + "\n" +
            // Text.t("options.resolution.help"). Every keyed row follows this label-then-help
            // pattern, and each help key is its label key plus ".help".
            case 0 -> tip("options.resolution", "options.resolution.help");
            case 1 -> tip("options.displayMode", "options.displayMode.help");
            case 2 -> tip("options.fullscreenMonitor", "options.fullscreenMonitor.help");
            case 3 -> tip("options.uiScale", "options.uiScale.help");
            case 4 -> tip("options.music", "options.music.help");
            case 5 -> tip("options.sfx", "options.sfx.help");
            case 6 -> tip("options.audioOutput", "options.audioOutput.help");
            case 7 -> tip("options.combatLog", "options.combatLog.help");
            case 8 -> tip("options.musicInfo", "options.musicInfo.help");
            case 9 -> tip("options.mapInfo", "options.mapInfo.help");
            case 10 -> tip("options.hotkeyBar", "options.hotkeyBar.help");
            case 11 -> tip("options.enemyDamage", "options.enemyDamage.help");
            case 12 -> tip("options.playerDamage", "options.playerDamage.help");
            case 13 -> tip("options.shapeRegen", "options.shapeRegen.help");
            case 14 -> tip("options.colorRegen", "options.colorRegen.help");
            case 15 -> tip("options.itemLabels", "options.itemLabels.help");
            case 16 -> tip("options.tutorials", "options.tutorials.help");
            // From here on, the number each row answers to is defined in OptionsMenuModel, so
            // changing a constant there moves its tooltip with it.
            case OptionsMenuModel.TEXT_SCALE_INDEX -> tip("options.textScale", "options.textScale.help");
            case OptionsMenuModel.REDUCED_MOTION_INDEX -> tip("options.motionIntensity", "options.motionIntensity.help");
            case OptionsMenuModel.HIGH_CONTRAST_INDEX -> tip("options.highContrast", "options.highContrast.help");
            case OptionsMenuModel.REDUNDANT_CUES_INDEX -> tip("options.stateCues", "options.stateCues.help");
            case OptionsMenuModel.COLOR_VISION_INDEX -> tip("options.colorVision", "options.colorVision.help");
            case OptionsMenuModel.REDUCED_FLASHES_INDEX -> tip("options.reducedFlashes", "options.reducedFlashes.help");
            case OptionsMenuModel.SCREEN_SHAKE_INDEX -> tip("options.screenShake", "options.screenShake.help");
            case OptionsMenuModel.AUDIO_CAPTIONS_INDEX -> tip("options.audioCaptions", "options.audioCaptions.help");
            case OptionsMenuModel.ENEMY_TELEGRAPH_OPACITY_INDEX -> tip("options.enemyTelegraphOpacity", "options.enemyTelegraphOpacity.help");
            case OptionsMenuModel.FRIENDLY_EFFECT_OPACITY_INDEX -> tip("options.friendlyEffectOpacity", "options.friendlyEffectOpacity.help");
            case OptionsMenuModel.DAMAGE_WARNING_INTENSITY_INDEX -> tip("options.damageWarningIntensity", "options.damageWarningIntensity.help");
            case OptionsMenuModel.STATUS_ANIMATION_INTENSITY_INDEX -> tip("options.statusAnimationIntensity", "options.statusAnimationIntensity.help");
            case OptionsMenuModel.COMBAT_TEXT_DETAIL_INDEX -> tip("options.combatTextDetail", "options.combatTextDetail.help");
            case OptionsMenuModel.RENDER_BACKEND_INDEX -> tip("options.renderBackend", "options.renderBackend.help");
            case OptionsMenuModel.MASTER_VOLUME_INDEX -> tip("options.masterVolume", "options.masterVolume.help");
            case OptionsMenuModel.PLAYER_FEEDBACK_VOLUME_INDEX -> tip("options.playerFeedbackVolume", "options.playerFeedbackVolume.help");
            case OptionsMenuModel.ENEMY_WARNING_VOLUME_INDEX -> tip("options.enemyWarningVolume", "options.enemyWarningVolume.help");
            case OptionsMenuModel.COMBAT_VOLUME_INDEX -> tip("options.combatVolume", "options.combatVolume.help");
            case OptionsMenuModel.AMBIENT_VOLUME_INDEX -> tip("options.ambientVolume", "options.ambientVolume.help");
            case OptionsMenuModel.UI_VOLUME_INDEX -> tip("options.uiVolume", "options.uiVolume.help");
            case OptionsMenuModel.MONO_AUDIO_INDEX -> tip("options.monoAudio", "options.monoAudio.help");
            case OptionsMenuModel.STEREO_WIDTH_INDEX -> tip("options.stereoWidth", "options.stereoWidth.help");
            case OptionsMenuModel.DYNAMIC_RANGE_INDEX -> tip("options.dynamicRange", "options.dynamicRange.help");
            case OptionsMenuModel.MUTE_UNFOCUSED_INDEX -> tip("options.muteUnfocused", "options.muteUnfocused.help");
            case OptionsMenuModel.WORLD_EFFECT_DENSITY_INDEX -> tip("options.worldEffectDensity", "options.worldEffectDensity.help");
            case OptionsMenuModel.CURSOR_SIZE_INDEX -> tip("options.cursorSize", "options.cursorSize.help");
            case OptionsMenuModel.CURSOR_COLOR_INDEX -> tip("options.cursorColor", "options.cursorColor.help");
            case OptionsMenuModel.CURSOR_TRAIL_INDEX -> tip("options.cursorTrail", "options.cursorTrail.help");
            case OptionsMenuModel.COMBAT_CONTRAST_INDEX -> tip("options.combatContrast", "options.combatContrast.help");
            case OptionsMenuModel.PAUSE_UNFOCUSED_INDEX -> tip("options.pauseUnfocused", "options.pauseUnfocused.help");
            case OptionsMenuModel.HOLD_REPEAT_INDEX -> tip("options.holdRepeat", "options.holdRepeat.help");
            case OptionsMenuModel.NOTIFICATION_DURATION_INDEX -> tip("options.notificationDuration", "options.notificationDuration.help");
            case OptionsMenuModel.MINIMAP_ZOOM_INDEX -> tip("options.minimapZoom", "options.minimapZoom.help");
            case OptionsMenuModel.MINIMAP_PIP_SCALE_INDEX -> tip("options.minimapPipScale", "options.minimapPipScale.help");
            case OptionsMenuModel.INPUT_PROMPTS_INDEX -> tip("options.inputPrompts", "options.inputPrompts.help");
            case OptionsMenuModel.WORLD_RESOURCE_BARS_INDEX -> tip("options.worldResourceBars", "options.worldResourceBars.help");
            // A key stem can differ from the constant name, as here, where JVM_MEMORY_LIMIT_INDEX
            // uses options.jvmMemory, so match a row to its text by the key string, not by the
            // constant.
            case OptionsMenuModel.JVM_MEMORY_LIMIT_INDEX -> tip("options.jvmMemory", "options.jvmMemory.help");
            case OptionsMenuModel.RENDER_CACHE_QUALITY_INDEX -> tip("options.renderCache", "options.renderCache.help");
            case OptionsMenuModel.SOFTWARE_FRAME_QUALITY_INDEX -> tip("options.softwareFrame", "options.softwareFrame.help");
            // The three controller cases return literal text with no separate label line and are
            // not looked up through Text.t.
            case OptionsMenuModel.CONTROLLER_DEADZONE_INDEX -> "Controller deadzone: ignore small stick movements to reduce drift. Applies to connected input providers.";
            case OptionsMenuModel.CONTROLLER_SWAP_INDEX -> "Swap the movement and aim axes for left-handed or adapted controllers.";
            case OptionsMenuModel.CONTROLLER_INVERT_INDEX -> "Reverse vertical controller aiming. Keyboard and mouse aiming are unaffected.";
            // Keyed rows resume after the controller rows; the position of a case in the switch
            // does not matter, since only the label value selects it.
            case OptionsMenuModel.COLOR_SCHEME_INDEX -> tip("options.colorScheme", "options.colorScheme.help");
            case OptionsMenuModel.SKILL_TOOLTIP_STYLE_INDEX -> tip("options.tooltipStyle", "options.tooltipStyle.help");
            // Any index without a case, such as -1, lands here, and the null return is the only
            // signal that a row has no tooltip.
            default -> null;
        };
    }

    /**
     * Makes two separate Text.t lookups joined by one newline; whatever Text.t returns for either
     * key is passed through unchanged.
     */
    private static String tip(String labelKey, String helpKey) {
        return Text.t(labelKey) + "\n" + Text.t(helpKey);
    }
}
