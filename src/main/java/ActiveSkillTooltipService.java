/*
 * Builds tooltip text for action slots, their glyph modifiers and the Dash action from small
 * immutable model objects. The output mixes plain lines with marker lines such as "@divider|",
 * "@metric|", "@modchips|" and "@effect|". Each public builder reads one model and returns early
 * with a short message when the slot is locked. Otherwise private helpers produce each section.
 * The card overload takes the basic skill tooltip and inserts card facts after its first line. The
 * row prefix and row detail helpers rank the same four flags to label modifier rows in a list.
 */
import java.util.List;
import java.util.Locale;

/** Produces tooltip text from active-skill view models. */
final class ActiveSkillTooltipService {
    private ActiveSkillTooltipService() {
    }

    /**
     * Locked slots show only the header, unlock level and description, with no numbers, glyphs or
     * tags. Unlocked slots get the header, description, a Numbers section, an Action Glyphs
     * section, then a Tags divider whose label depends on showDetails.
     */
    static String skillTooltip(SkillTooltipModel model) {
        if (!model.unlocked) {
            return model.input + " " + model.slot.name + "\n"
                    + "Locked\n"
                    + "Unlocks at level " + model.unlockLevel + ".\n\n"
                    + "Description\n"
                    + model.description;
        }

        // Tags are formatted up front but appended only when showDetails is set.
        String tags = skillTagLine(model.tags);

        // No newline follows the Numbers divider because metricLines and a non-blank
        // scalingMetricLine each start their own lines with "\n".
        String body = model.input + " " + model.slot.name + "\n"
                + model.description + "\n"
                + "@divider|Numbers"
                + metricLines(model.metricLines)
                + scalingMetricLine(model.scalingLine) + "\n"
                + "@divider|Action Glyphs\n"
                + modChipLine(model.modifierChips) + "\n"
                + "@divider|" + (model.showDetails ? "Tags" : "Hold Ctrl for tags");
        if (model.showDetails) {
            body += "\n" + tags;
        }
        return body;
    }

    /**
     * Without details and without the DETAILED style, the whole tooltip comes from
     * SkillCardPresentationService. Otherwise the full text is built, and when a card is given its
     * summary, budget and context lines are spliced in under the header.
     */
    static String skillTooltip(SkillTooltipModel model, SkillCardPresentationService.Card card, SkillTooltipStyle style) {
        if (!model.showDetails && style != SkillTooltipStyle.DETAILED) {
            return SkillCardPresentationService.tooltip(model, card, style);
        }
        String body = skillTooltip(model);
        if (card == null) {
            return body;
        }
        String facts = "@effect|" + card.summary()
                + "\n@effect|" + card.budget()
                + "\n@effect|" + Text.t("skill.value.context");
        // Only requirements keyed "glyphValues" are shown, each on its own effect line, in card
        // order.
        for (SkillCardPresentationService.Fact requirement : card.requirements()) {
            if (requirement.key().equals("glyphValues")) {
                facts += "\n@effect|" + requirement.text();
            }
        }
        // Both branches of skillTooltip end the header with "\n", so split is never -1. The tail
        // keeps that newline: "Q Slash\nDesc" becomes "Q Slash\n@effect|...\nDesc".
        int split = body.indexOf('\n');
        return body.substring(0, split) + "\n" + facts + body.substring(split);
    }

    /**
     * A locked slot gives two lines naming the unlock level. Otherwise the output is name,
     * description, a Status section, and a Tags section only when tags is non-empty. tags must not
     * be null, since isEmpty is called on it.
     */
    static String modifierTooltip(ModifierTooltipModel model) {
        if (!model.skillUnlocked) {
            return model.modifier + "\n"
                    + "Locked until " + model.slot.name + " unlocks at level " + model.unlockLevel + ".";
        }

        String status = modifierStateLine(model);
        String tags = model.tags.isEmpty() ? "" : "\n@divider|Tags\n" + skillTagLine(model.tags);

        return model.modifier + "\n"
                + model.description + "\n"
                + "@divider|Status\n"
                + status
                + tags;
    }

    static String futureSkillTooltip() {
        return "Locked Action Branch\n"
                + "Connected socket\n"
                + "Invest in the linked action to reveal this branch.";
    }

    /**
     * Any positive cooldown prints with one decimal, and Locale.ROOT keeps '.' as the separator,
     * so 2.46 becomes "Cooldown: 2.5 sec remaining."; zero or less reads "Ready.".
     */
    static String dashSkillTooltip(DashSkillTooltipModel model) {
        String cooldown = model.cooldownSeconds > 0.0
                ? String.format(Locale.ROOT, "Cooldown: %.1f sec remaining.", model.cooldownSeconds)
                : "Ready.";
        // NONE means no level 10 path is chosen yet, so a prompt replaces the label.
        String upgrade = model.choice == DashUpgradeChoice.NONE
                ? "Choose a level 10 path to tune Dash."
                : "Level 10: " + model.choice.label() + ".";
        return "Dash\n"
                + "Key: " + model.keyText + "\n"
                + "A short collision-aware movement burst with brief invulnerability.\n"
                + cooldown + "\n"
                + upgrade;
    }

    /**
     * Four lines: label, fixed subtitle, description, and the state line from dashUpgradeState.
     */
    static String dashUpgradeTooltip(DashUpgradeTooltipModel model) {
        return model.choice.label() + "\n"
                + "Level 10 Dash Upgrade\n"
                + model.choice.description() + "\n"
                + dashUpgradeState(model);
    }

    /**
     * Etched wins over everything. Buy or "Unavailable" appears only when the branch is
     * available and no prior etch is required; every other case shows the locked prefix.
     */
    static String modifierRowPrefix(boolean etched, boolean branchAvailable, boolean prerequisiteMet, boolean priorEtchRequired) {
        if (etched) {
            return Text.t("active.modifier.on");
        }
        if (branchAvailable && !priorEtchRequired) {
            // An available branch with an unmet prerequisite gets a literal prefix rather than a
            // Text key.
            return prerequisiteMet ? Text.t("active.modifier.buy") : "Unavailable: ";
        }
        return Text.t("active.modifier.locked");
    }

    /**
     * Checks run in a fixed order and the first match wins. Unlike modifierRowPrefix, an unmet
     * prerequisite is reported before priorEtchRequired. The plural follows the count: 1 gives
     * "Etch 1 more glyph into this action", 3 gives "glyphs".
     */
    static String modifierRowDetail(
            boolean etched,
            boolean branchAvailable,
            boolean prerequisiteMet,
            boolean priorEtchRequired,
            int remainingGlyphs
    ) {
        if (etched) {
            return "Etched";
        }
        if (!branchAvailable) {
            return "Branch unavailable";
        }
        if (!prerequisiteMet) {
            return "Requires Tier I glyph";
        }
        if (priorEtchRequired) {
            return "Available after prior etching";
        }
        return "Etch " + remainingGlyphs + " more glyph" + (remainingGlyphs == 1 ? "" : "s") + " into this action";
    }

    /**
     * Checks run in order: etched, not implemented, prerequisite, investment, sockets. For
     * example, required 3 with current 1 gives "Requires 3 glyphs etched into <slot>. Current: 1."
     */
    private static String modifierStateLine(ModifierTooltipModel model) {
        if (model.modifierUnlocked) {
            return "Etched.";
        }
        if (!model.implemented) {
            return "This branch is not available yet.";
        }
        if (!model.prerequisiteMet) {
            return "Requires the matching Tier I glyph first.";
        }
        if (model.currentInvestment < model.requiredInvestment) {
            return "Requires " + model.requiredInvestment + " glyph" + (model.requiredInvestment == 1 ? "" : "s")
                    + " etched into " + model.slot.name + ". Current: " + model.currentInvestment + ".";
        }
        // Reached only once investment meets the requirement; zero or negative sockets still
        // block.
        if (model.openSockets <= 0) {
            return "Open a socket on this action first.";
        }
        return "Ready.";
    }

    private static String dashUpgradeState(DashUpgradeTooltipModel model) {
        // The level check comes first, so even the selected choice reads as locked below the
        // unlock level.
        if (model.level < model.unlockLevel) {
            return "Locked until level " + model.unlockLevel + ".";
        }
        // Enum identity: the tooltip's own choice being the selected one means it is already
        // etched.
        if (model.selectedChoice == model.choice) {
            return "Etched into Dash. Drag another dash glyph onto Dash to swap.";
        }
        if (model.selectedChoice != DashUpgradeChoice.NONE) {
            return model.selectedChoice.label() + " is currently etched. Drag this glyph onto Dash to swap.";
        }
        return "Drag this glyph onto Dash to etch it.";
    }

    static String skillTagLine(List<String> tags) {
        return ChipService.tagLine("@skilltags", tags);
    }

    /**
     * A null or empty list, or one whose entries are all blank or null, yields a single "No data"
     * metric line. Otherwise each non-blank entry is trimmed and starts a new line: [" a ", null,
     * ""] gives "\na".
     */
    private static String metricLines(List<String> metricLines) {
        if (metricLines == null || metricLines.isEmpty()) {
            return "\n@metric|No data";
        }
        StringBuilder builder = new StringBuilder();
        for (String line : metricLines) {
            String trimmed = line == null ? "" : line.trim();
            if (trimmed.isBlank()) {
                continue;
            }
            builder.append("\n").append(trimmed);
        }
        return builder.length() == 0 ? "\n@metric|No data" : builder.toString();
    }

    private static String modChipLine(List<String> modChips) {
        if (modChips == null || modChips.isEmpty()) {
            return "@modchips|No glyphs";
        }
        return "@modchips|" + String.join("|", modChips);
    }

    /**
     * Returns "" for a missing line so no empty row appears under Numbers.
     */
    private static String scalingMetricLine(String scalingLine) {
        if (scalingLine == null || scalingLine.isBlank()) {
            return "";
        }
        return "\n@metric|" + scalingLine.trim();
    }

    /**
     * Holds the inputs for skillTooltip. The lists are stored by reference, not copied.
     */
    static final class SkillTooltipModel {
        final SkillSlot slot;
        final String input;
        final boolean unlocked;
        final int unlockLevel;
        final boolean showDetails;
        final List<String> tags;
        final List<String> modifierChips;
        final List<String> metricLines;
        final String dataLine;
        final String description;
        final String scalingLine;

        SkillTooltipModel(
                SkillSlot slot,
                String input,
                boolean unlocked,
                int unlockLevel,
                boolean showDetails,
                List<String> tags,
                List<String> modifierChips,
                List<String> metricLines,
                String dataLine,
                String description,
                String scalingLine
        ) {
            this.slot = slot;
            this.input = input;
            this.unlocked = unlocked;
            this.unlockLevel = unlockLevel;
            this.showDetails = showDetails;
            this.tags = tags;
            this.modifierChips = modifierChips;
            this.metricLines = metricLines;
            this.dataLine = dataLine;
            this.description = description;
            this.scalingLine = scalingLine;
        }
    }

    /**
     * Inputs for modifierTooltip. slot supplies the name used in locked and investment messages.
     */
    static final class ModifierTooltipModel {
        final SkillSlot slot;
        final String modifier;
        final String description;
        final boolean skillUnlocked;
        final boolean modifierUnlocked;
        final int unlockLevel;
        final int requiredInvestment;
        final int currentInvestment;
        final int availablePoints;
        final int openSockets;
        final boolean prerequisiteMet;
        final boolean implemented;
        final List<String> tags;

        ModifierTooltipModel(
                SkillSlot slot,
                String modifier,
                String description,
                boolean skillUnlocked,
                boolean modifierUnlocked,
                int unlockLevel,
                int requiredInvestment,
                int currentInvestment,
                int availablePoints,
                int openSockets,
                boolean prerequisiteMet,
                boolean implemented,
                List<String> tags
        ) {
            this.slot = slot;
            this.modifier = modifier;
            this.description = description;
            this.skillUnlocked = skillUnlocked;
            this.modifierUnlocked = modifierUnlocked;
            this.unlockLevel = unlockLevel;
            this.requiredInvestment = requiredInvestment;
            this.currentInvestment = currentInvestment;
            this.availablePoints = availablePoints;
            this.openSockets = openSockets;
            this.prerequisiteMet = prerequisiteMet;
            this.implemented = implemented;
            this.tags = tags;
        }
    }

    /**
     * cooldownSeconds above zero marks Dash as cooling down; choice selects the level 10 line.
     */
    static final class DashSkillTooltipModel {
        final String keyText;
        final double cooldownSeconds;
        final DashUpgradeChoice choice;

        DashSkillTooltipModel(String keyText, double cooldownSeconds, DashUpgradeChoice choice) {
            this.keyText = keyText;
            this.cooldownSeconds = cooldownSeconds;
            this.choice = choice;
        }
    }

    /**
     * choice is the upgrade this tooltip describes; selectedChoice is the one currently etched, or
     * NONE.
     */
    static final class DashUpgradeTooltipModel {
        final DashUpgradeChoice choice;
        final DashUpgradeChoice selectedChoice;
        final int level;
        final int unlockLevel;

        DashUpgradeTooltipModel(DashUpgradeChoice choice, DashUpgradeChoice selectedChoice, int level, int unlockLevel) {
            this.choice = choice;
            this.selectedChoice = selectedChoice;
            this.level = level;
            this.unlockLevel = unlockLevel;
        }
    }
}
