import dev.echoesofcolor.render.DisplayModePreference;
import dev.echoesofcolor.render.RenderBackendMode;
import dev.echoesofcolor.render.RenderCacheQuality;
import dev.echoesofcolor.render.SoftwareFrameQuality;
import dev.echoesofcolor.ui.InputPromptMode;
import dev.echoesofcolor.ui.UiColorScheme;

/** Current game option values. */
final class GameOptionsState {
    /** Whether enemies display damage numbers during combat. */
    boolean showEnemyDamageNumbers = true;

    /** Whether players display damage numbers during combat. */
    boolean showPlayerDamageNumbers = true;

    /** Whether passive Shape regeneration numbers display. */
    boolean showShapeRegenNumbers = true;

    /** Whether passive Color regeneration numbers display. */
    boolean showColorRegenNumbers = true;

    /** Whether drop name labels display. */
    boolean showDropNameLabels = true;

    /** Whether world resource bars display. */
    boolean showWorldResourceBars;

    /** Whether tutorials are enabled. */
    boolean tutorialsEnabled = true;

    /** Active tooltip style. */
    SkillTooltipStyle skillTooltipStyle = SkillTooltipStyle.MECHANIC_CARD;

    /** Whether reduced motion is requested. */
    boolean reducedMotion;

    /** Index of the motion intensity. */
    int motionIntensityIndex = 2;

    /** Whether high contrast is requested. */
    boolean highContrast;

    /** Whether redundant state cues are requested. */
    boolean redundantStateCues;

    /** Active colour-vision presentation. */
    ColorVisionMode colorVisionMode = ColorVisionMode.STANDARD;

    /** Whether reduced flashes are requested. */
    boolean reducedFlashes;

    /** Whether screen shake is enabled. */
    boolean screenShakeEnabled = true;

    /** Whether audio captions are requested. */
    boolean audioCueCaptions;

    /** Index of the enemy telegraph opacity setting. */
    int enemyTelegraphOpacityIndex = 2;

    /** Index of the friendly effect opacity setting. */
    int friendlyEffectOpacityIndex = 1;

    /** Index of the damage-warning intensity setting. */
    int damageWarningIntensityIndex = 2;

    /** Index of the status-animation intensity setting. */
    int statusAnimationIntensityIndex = 2;

    /** Index of the combat-text detail setting. */
    int combatTextDetailIndex = 1;

    /** Master audio gain. */
    double masterVolume = 1.0;

    /** Player-feedback volume factor. */
    double playerFeedbackVolume = 1.0;

    /** Enemy-warning volume factor. */
    double enemyWarningVolume = 1.0;

    /** Combat volume factor. */
    double combatVolume = 1.0;

    /** Ambient volume factor. */
    double ambientVolume = 1.0;

    /** User-interface volume factor. */
    double uiVolume = 1.0;

    /** Whether mono audio is requested. */
    boolean monoAudio;

    /** Index of the stereo-width setting. */
    int stereoWidthIndex = 2;

    /** Index of the dynamic-range setting. */
    int dynamicRangeIndex = 1;

    /** Whether muting occurs when the window loses focus. */
    boolean muteWhenUnfocused;

    /** Index of the world-effect density setting. */
    int worldEffectDensityIndex = 1;

    /** Index of the cursor-size setting. */
    int cursorSizeIndex = 1;

    /** Index of the cursor-colour setting. */
    int cursorColorIndex;

    /** Index of the cursor-trail intensity setting. */
    int cursorTrailIntensityIndex = 2;

    /** Index of the combat-contrast setting. */
    int combatContrastIndex;

    /** Whether gameplay pauses when focus is lost. */
    boolean pauseWhenUnfocused = true;

    /** Whether held actions repeat. */
    boolean holdToRepeatActions = true;

    /** Percentage controller deadzone. */
    int controllerDeadzonePercent = 18;

    /** Whether analog sticks are swapped. */
    boolean controllerSwapSticks;

    /** Whether controller aim is vertically inverted. */
    boolean controllerInvertAimY;

    /** Index of the notification duration setting. */
    int notificationDurationIndex = 1;

    /** Whether notification sounds are enabled. */
    boolean notificationSounds = true;

    /** Whether cooldown-ready sounds are enabled. */
    boolean cooldownReadySounds;

    /** Active minimap zoom level. */
    int minimapZoomIndex = 1;

    /** Active minimap pip scale index. */
    int minimapPipScaleIndex = 1;

    /** Selected device-prompt family. */
    InputPromptMode inputPromptMode = InputPromptMode.AUTOMATIC;

    /** Active graphics backend. */
    RenderBackendMode renderBackend = RenderBackendPreference.preferredBackend();

    /** JVM memory limit. */
    JvmMemoryLimit jvmMemoryLimit = JvmMemoryLimit.AUTOMATIC;

    /** Managed render-cache quality. */
    RenderCacheQuality renderCacheQuality = RenderCacheQuality.NATIVE;

    /** Software-frame quality. */
    SoftwareFrameQuality softwareFrameQuality = SoftwareFrameQuality.BALANCED;

    /** Index in the display-resolution option table. */
    int displayResolutionIndex;

    /** Display mode. */
    DisplayModePreference displayMode = DisplayModePreference.WINDOWED;

    /** Monitor used for fullscreen. */
    int fullscreenMonitorIndex;

    /** Index in the UI-scale option table. */
    int uiScaleIndex = 2;

    /** Index in the text-scale option table. */
    int textScaleIndex = 1;

    /** Selected interface colour scheme. */
    UiColorScheme colorScheme = UiColorScheme.PRISMATIC_ARCADE;
}
