/*
 * Checks how SkillCardPresentationService turns a skill's ActionRuntimeCommand list into a card:
 * its summary, ordered facts, featured facts, requirements, budget and schematic. It also checks
 * how the tooltip text changes with SkillTooltipStyle and lock state, and how SkillLiveValues
 * compares compiled commands with baseline ones to put live numbers on a card. cmd and shard build
 * commands from parameter pairs, card builds a PRISM_BOLT card from them, and Bar supplies slot
 * damage, cost and cooldown. Expected strings are built through Text.t and Text.f, so they follow
 * whatever texts those keys resolve to.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

final class SkillCardPresentationServiceTest {
    static final ActionRuntimeCommand.Type SHOT = ActionRuntimeCommand.Type.SPAWN_PROJECTILE,
            FIELD = ActionRuntimeCommand.Type.CREATE_FIELD, HIT = ActionRuntimeCommand.Type.CREATE_HITBOX,
            SUMMON = ActionRuntimeCommand.Type.CREATE_SUMMON, MOVE = ActionRuntimeCommand.Type.MOVE_ACTOR,
            STATE = ActionRuntimeCommand.Type.APPLY_STATE, PAYLOAD = ActionRuntimeCommand.Type.ATTACH_PAYLOAD;
    /**
     * A glyph that applies sunder, used both as a glyph name and as the sunder source that the
     * shatter text needs.
     */
    static final ActionGlyphAttachment SUNDER = new ActionGlyphAttachment("Rend", List.of("status.apply=sunder"));

    /**
     * pairs alternate parameter name and value; across the tests only the type, id, source, glyphs
     * and parameters vary.
     */
    static ActionRuntimeCommand cmd(ActionRuntimeCommand.Type type, String id, String source,
            List<ActionGlyphAttachment> glyphs, String... pairs) {
        Map<String, String> parameters = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) parameters.put(pairs[i], pairs[i + 1]);
        return new ActionRuntimeCommand(0, 36, type, id, "", 1, source, "aim", "cast", "", glyphs, parameters);
    }

    static ActionRuntimeCommand cmd(ActionRuntimeCommand.Type type, String... pairs) {
        return cmd(type, "c", "self", List.of(), pairs);
    }

    /**
     * Only the first name and value are used. The 4 here reappears as the count in the expected
     * shatter text.
     */
    static ActionRuntimeCommand shard(ActionRuntimeCommand.Type type, String... pairs) {
        return new ActionRuntimeCommand(0, 36, type, "PROJECTILE_EMITTER", "shatterFragment", 4, "target", "aim",
                "shattered", "", List.of(), Map.of(pairs[0], pairs[1]));
    }

    static SkillCardPresentationService.Card card(ActionRuntimeCommand... commands) {
        return SkillCardPresentationService.build(ActiveSkillBalanceConfig.ActiveSkillId.PRISM_BOLT,
                List.of(commands), 8.0, 45);
    }

    static List<String> keys(List<SkillCardPresentationService.Fact> facts) {
        return facts.stream().map(SkillCardPresentationService.Fact::key).toList();
    }

    static ActiveSkillTooltipService.SkillTooltipModel model(boolean unlocked) {
        // The four tags and the 12 feed the identity line and the locked text asserted in the
        // tooltip test.
        return new ActiveSkillTooltipService.SkillTooltipModel(new SkillSlot("Prism", ActiveSkillBalanceConfig.ActiveSkillId.PRISM_BOLT),
                "LMB", unlocked, 12, false, List.of("a", "b", "c", "d"), List.of("Rend"), List.of(), "", "", "");
    }

    @Test
    void buildsCardAndGlyphNames() {
        var card = SkillCardPresentationService.build(ActiveSkillBalanceConfig.ActiveSkillId.CHARGED_LANCE,
                List.of(cmd(SHOT, "pierce", "2", "requiredStatus", "sunder")), 18.0, 120);
        assertEquals(Text.t("skill.action.CHARGED_LANCE.summary"), card.summary());
        // The charge fact comes first and the requirement precedes piercing, but only piercing is
        // featured.
        assertEquals(List.of("charge", "requires.sunder", "piercing"), keys(card.facts()));
        assertEquals(Text.f("skill.card.charge", "1.5", 40), card.facts().get(0).text());
        assertEquals(List.of("piercing"), keys(card.featured()));
        // The 120 passed to build shows as "2.0" beside the 18.0 cost, that is 120/60.
        assertEquals(Text.f("skill.card.budget", "18.0", "2.0"), card.budget());
        assertEquals(Text.t("skill.card.activation"), card.activationLabel());
        // The projectile has no offset, so its self source is the schematic origin.
        assertEquals("SPAWN_PROJECTILE:self", card.schematic());
        var echo = new ActionGlyphAttachment("Echo", List.of());
        assertEquals(List.of("Rend", "Echo"),
                SkillGlyphPresentationService.appliedNames(new ActiveSkill(List.of(SUNDER, echo, SUNDER))));
    }

    @Test
    void sortsByWeightThenKeyWithRequirementsNeverFeatured() {
        var card = card(cmd(FIELD, "tetherRadius", "90", "mitigation", "0.2"),
                cmd(FIELD, "inheritHostPayloads", "true", "echoFields", "true", "requiredStatus", "slow"),
                cmd(MOVE, "distance", "120"));
        // Facts sort by weight and then key. The requirement heads the list, and mobility outranks
        // network, projectileRelay, tether and guard.
        assertEquals(List.of("requires.slow", "mobility", "network", "projectileRelay", "tether", "guard"),
                keys(card.facts()));
        // Only the top fact that is not a requirement is featured; requirements also get their own
        // list.
        assertEquals(List.of("mobility"), keys(card.featured()));
        assertEquals(List.of("requires.slow"), keys(card.requirements()));
        // With no mobility fact the network fact is featured, still ahead of tether, while the
        // stun requirement stays unfeatured.
        assertEquals(List.of("network"),
                keys(card(cmd(FIELD, "requiredStatus", "stun", "tetherRadius", "5", "echoFields", "true")).featured()));
    }

    @Test
    void consumeStatusTrueFalseOrOwnId() {
        // "true" consumes the command's own status value, and "TRUE" with no status consumes the
        // required status. "false" consumes nothing, and any other value names the consumed status
        // directly.
        var card = card(cmd(STATE, "requiredStatus", "SLOW", "consumeStatus", "true", "status", "stun"),
                cmd(STATE, "requiredStatus", "viral", "consumeStatus", "TRUE"),
                cmd(STATE, "requiredStatus", "sunder", "consumeStatus", "false"),
                cmd(STATE, "consumeStatus", "ember"));
        // Requirement keys keep the status as written (SLOW) and sort alphabetically, so consumes
        // entries precede requires entries.
        assertEquals(List.of("consumes.ember", "consumes.stun", "consumes.viral", "requires.SLOW", "requires.sunder",
                "requires.viral"), keys(card.requirements()));
        assertEquals(Text.f("skill.card.consumes", "ember"), card.facts().get(0).text());
        // The displayed text looks up the lowercase status key, so "SLOW" renders through
        // status.slow.
        assertEquals(Text.f("skill.card.requires", Text.t("status.slow")), card.facts().get(3).text());
        // A card made only of APPLY_STATE commands shows the passive budget.
        assertEquals(Text.t("skill.card.passive"), card.budget());
    }

    @Test
    void schematicFollowsTypeListThenOrigin() {
        // CREATE_FIELD outranks SPAWN_PROJECTILE. The first field's nonzero spawnOffset gives the
        // origin ahead, even though the second field has a target source.
        assertEquals("CREATE_FIELD:ahead",
                card(cmd(SHOT), cmd(FIELD, "spawnOffset", "-20"), cmd(FIELD, "c", "target", List.of())).schematic());
        // A target source stays target despite an offset, and CREATE_HITBOX outranks MOVE_ACTOR.
        assertEquals("CREATE_HITBOX:target",
                card(cmd(MOVE), cmd(HIT, "c", "target", List.of(), "spawnOffset", "30")).schematic());
        // An offset of 0 keeps the self origin.
        assertEquals("MOVE_ACTOR:self", card(cmd(MOVE, "spawnOffset", "0")).schematic());
        // State and payload commands alone give a PASSIVE schematic.
        assertEquals("PASSIVE:self", card(cmd(STATE), cmd(PAYLOAD)).schematic());
    }

    @Test
    void shatterLabelsNeedSunderExplosionAndNoMinions() {
        // The host carries both the sunder glyph and explodeOnSunder, and the fragment's
        // projectileSpend adds the plating note.
        var host = cmd(FIELD, "c", "self", List.of(SUNDER), "explodeOnSunder", "true");
        var fragment = shard(SHOT, "projectileSpend", "plating");
        String summary = Text.t("skill.action.PRISM_BOLT.summary");
        String base = summary + " " + Text.t("skill.glyph.status.apply.sunder");
        String shatter = base + " " + Text.f("skill.glyph.shatter", 4);
        // The summary, sunder glyph text, shatter count and plating note are joined by single
        // spaces.
        assertEquals(shatter + " " + Text.t("skill.glyph.shatterPlating"), card(host, fragment).summary());
        // A payload fragment on the projectile layer keeps the shatter line without plating; one
        // on the field layer drops it.
        assertEquals(shatter, card(host, shard(PAYLOAD, "payloadLayer", "PROJECTILE")).summary());
        assertEquals(base, card(host, shard(PAYLOAD, "payloadLayer", "FIELD")).summary());
        // Without explodeOnSunder on the glyph-carrying field, no shatter text appears.
        assertEquals(base, card(cmd(FIELD, "c", "self", List.of(SUNDER)), fragment).summary());
        // Each of these extra commands, and the area.convert glyph below, suppresses the shatter
        // line; the convert glyph adds its own line instead.
        assertEquals(base, card(host, fragment, cmd(SUMMON, "convertToMinion", "true")).summary());
        assertEquals(base, card(host, fragment, cmd(FIELD, "projectilePayloadId", "x", "range", "40")).summary());
        var convert = new ActionGlyphAttachment("Turn", List.of("area.convert=minion"));
        assertEquals(base + " " + Text.t("skill.glyph.area.convert"),
                card(host, fragment, cmd(FIELD, "c", "self", List.of(convert))).summary());
        // explodeOnSunder without the sunder glyph adds nothing to the plain summary.
        assertEquals(summary, card(cmd(FIELD, "explodeOnSunder", "true"), fragment).summary());
    }

    @Test
    void tooltipSectionsDependOnStyle() {
        var card = card(cmd(FIELD, "c", "target", List.of(), "requiredStatus", "slow", "pierce", "1"));
        // Piercing is the fact that gets featured, and only the MECHANIC_CARD style prints
        // featured facts.
        String featured = "\n@card|body|" + Text.t("skill.card.fact.piercing");
        for (SkillTooltipStyle style : SkillTooltipStyle.values()) {
            String text = SkillCardPresentationService.tooltip(model(true), card, style);
            // Every style opens with the name, the style key and an identity line that holds the
            // slot key and only the first three of the four tags.
            assertTrue(text.startsWith("Prism\n@card|style|" + style.key + "\n@card|identity|LMB · a · b · c\n"));
            // Only TACTICAL adds the schematic. COMPACT prints the summary as a card line, while
            // the other styles print it as an effect line.
            assertEquals(style == SkillTooltipStyle.TACTICAL, text.contains("\n@card|schematic|CREATE_FIELD:target"));
            assertEquals(style == SkillTooltipStyle.COMPACT, text.contains("\n@card|summary|" + card.summary()));
            assertEquals(style != SkillTooltipStyle.COMPACT, text.contains("\n@effect|" + card.summary()));
            assertEquals(style == SkillTooltipStyle.MECHANIC_CARD, text.contains(featured));
            // Requirements print in every style.
            assertTrue(text.contains("\n@card|body|" + card.requirements().get(0).text()));
            // An unlocked tooltip ends with the budget, the glyph label and the model's glyph
            // names.
            assertTrue(text.endsWith("\n@card|budget|" + card.budget() + "\n@card|label|"
                    + Text.t("skill.card.glyphs") + "\n@card|glyph|Rend"));
            String locked = SkillCardPresentationService.tooltip(model(false), card, style);
            // A locked tooltip shows the unlock text with the model's 12 and leaves out the
            // budget.
            assertTrue(locked.contains("\n@detail|" + Text.f("skill.card.locked", 12)));
            assertFalse(locked.contains("@card|budget|"));
        }
    }

    /**
     * Slot 0 is empty and slot 1 holds SHARD_WARD. Damage is 40 per slot number, and cost and
     * cooldown come from the record's fields.
     */
    record Bar(double cost, int cooldown) implements ActiveSkillMetadataService.Source {
        public SkillSlot[] skillSlots() {
            return new SkillSlot[] {null, new SkillSlot("Ward", ActiveSkillBalanceConfig.ActiveSkillId.SHARD_WARD)};
        }

        public double activeSkillDamage(int slot) { return slot * 40; }

        public double skillColorCost(int slot) { return cost; }

        public int skillCooldown(int slot) { return cooldown; }
    }

    @Test
    void liveValuesMarkGainsAndFillCard() {
        var base = List.of(cmd(SHOT, "damage", "1.0"));
        var compiled = List.of(cmd(SHOT, "damage", "1.5"));
        // Slot 1 damage is 40, so the compiled 1.5 gives 60 against the baseline's 40 and is
        // wrapped in <g>. The 300 cooldown shows as 5.0 and is also marked <g>, while the 12.0
        // cost stays <v>.
        var values = SkillLiveValues.build(new Bar(12.0, 300), 1, compiled, base, 240);
        assertEquals(Text.f("skill.value.projectile", "<g>60</g>", "<v>0.0</v>"), values.damage());
        assertEquals(Text.f("skill.card.budget", "<v>12.0</v>", "<g>5.0</g>"), values.budget());
        // withValues appends the live damage text to the summary, swaps in the live budget and
        // adds a glyphValues requirement.
        var card = SkillCardPresentationService.withValues(card(compiled.get(0)), values);
        assertEquals(Text.t("skill.action.PRISM_BOLT.summary") + " " + values.damage(), card.summary());
        assertEquals(values.budget(), card.budget());
        assertEquals(List.of("glyphValues"), keys(card.requirements()));
        assertEquals(Text.t("skill.value.glyphAdjusted"), card.requirements().get(0).text());
    }

    @Test
    void liveValuesMatchBaselineAndScaleBySlotDamage() {
        // The baseline is a pulsing field, a contact hitbox and a sunder detonation state, all
        // with 0.5 damage.
        var base = List.of(cmd(FIELD, "f", "self", List.of(), "damage", "0.5", "tickInterval", "30"),
                cmd(HIT, "s", "self", List.of(), "damage", "0.5"), cmd(STATE, "d", "self", List.of(),
                        "detonateOnStatus", "sunder", "detonateDamage", "0.5", "detonateDamagePerStack", "0.25"));
        var compiled = List.of(base.get(0), base.get(2), cmd(SUMMON, "s", "self", List.of(), "damage", "0.5"));
        var values = SkillLiveValues.build(new Bar(12.0, 240), 1, compiled, base, 240);
        // Each part scales by the slot's 40: 0.5 gives 20, the 30-tick interval shows as 0.5, and
        // the 0.25 per-stack value gives 10. The summon has no summon baseline and its contact 20
        // is marked <g>.
        assertEquals(Text.f("skill.value.pulse", "<v>20</v>", "<v>0.5</v>") + " "
                + Text.f("skill.value.contact", "<g>20</g>", "<v>0.0</v>") + " "
                + Text.f("skill.value.detonation", "Sunder", "<v>20</v>", "<v>10</v>"), values.damage());
        // Even with the compiled list equal to the baseline, this cost of 9 yields the
        // glyph-adjusted explanation.
        assertEquals(Text.t("skill.value.glyphAdjusted"), SkillLiveValues.build(new Bar(9, 240), 1, base, base, 240).explanation());
        // Values built only from the state command are passive and carry no explanation, and
        // applying them with withValues leaves a card's facts unchanged.
        var passive = SkillLiveValues.build(new Bar(99.0, 1), 1, List.of(base.get(2)), base, 240);
        assertEquals(Text.t("skill.card.passive"), passive.budget());
        assertEquals("", passive.explanation());
        var card = card(base.get(0));
        assertEquals(card.facts(), SkillCardPresentationService.withValues(card, passive).facts());
    }
}
