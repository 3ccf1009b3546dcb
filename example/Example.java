/*
 * Runs one skill through the presentation path and saves the results. It looks up the Charged
 * Lance tuning and builds a card from one projectile command, using that tuning's colour cost and
 * cooldown. It then prints the detailed tooltip text for that card. The card's descriptor string
 * is drawn onto an image that is cropped to the drawn height. A character page of stats, cards and
 * two actions is drawn onto a second image, and both images are written as PNG files into the
 * output folder. Last, it prints the options tooltip for the skill-tooltip-style entry.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/** Builds one skill's card and tooltips, draws its card and the character page, and prints an options tooltip. */
final class Example {
    public static void main(String[] args) throws IOException {
        // The first argument names the output folder; with no arguments, files go to example-out
        // under the working directory.
        File out = new File(args.length > 0 ? args[0] : "example-out");
        out.mkdirs();

        SkillSlot slot = new SkillSlot("Charged Lance", ActiveSkillBalanceConfig.ActiveSkillId.CHARGED_LANCE);
        // A single projectile command with no delay, 30 frames long and one LANCE component;
        // damage 1.2, pierce 2 and spawnOffset 24 are kept as strings in the parameter map.
        List<ActionRuntimeCommand> commands = List.of(new ActionRuntimeCommand(0, 30,
                ActionRuntimeCommand.Type.SPAWN_PROJECTILE, "LANCE", "lance", 1, "self", "aim", "cast", "",
                List.of(), Map.of("damage", "1.2", "pierce", "2", "spawnOffset", "24")));
        // The tuning table gives CHARGED_LANCE a colour cost of 18.0 and 120 cooldown frames, the
        // two values the card builder receives.
        ActiveSkillBalanceConfig.SkillTuning tuning = ActiveSkillBalanceConfig.skill(slot.actionId);
        SkillCardPresentationService.Card card = SkillCardPresentationService.build(
                slot.actionId, commands, tuning.colorCost, tuning.cooldownFrames);
        ActiveSkillTooltipService.SkillTooltipModel model = new ActiveSkillTooltipService.SkillTooltipModel(
                slot, "Q", true, 1, false, List.of("Projectile", "Pierce"), List.of("Sunder Etch"),
                List.of("@metric|Damage|24"), "", "Charge and release a piercing lance.", "Red scaling");

        System.out.println(ActiveSkillTooltipService.skillTooltip(model, card, SkillTooltipStyle.DETAILED));
        System.out.println();

        String descriptor = SkillCardPresentationService.tooltip(model, card, SkillTooltipStyle.MECHANIC_CARD);
        BufferedImage cardImage = new BufferedImage(520, 640, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = cardImage.createGraphics();
        // The returned rectangle marks the area actually drawn, and its bottom edge sets how much
        // of the canvas is kept.
        Rectangle drawn = MechanicCardRenderer.draw(g, descriptor, 20, 20, 520, 640, new Color(204, 175, 234));
        g.dispose();
        // Keeps the drawn height plus 10 pixels of margin, capped at the 640-pixel canvas; a card
        // drawn from y 20 with height 480 keeps 510 rows.
        write(cardImage.getSubimage(0, 0, 520, Math.min(640, drawn.y + drawn.height + 10)), new File(out, "mechanic-card.png"));

        CharacterWorkspaceState workspace = new CharacterWorkspaceState();
        List<CharacterMechanicView.Card> cards = CharacterMechanicPresentation.cards(
                new CharacterMechanicPresentation.Stats(42, 12.5, 8, 30, 2.5, 4.0, 1.1, 0.1),
                List.of("offense", "defense", "recovery", "movement"));
        List<CharacterMechanicView.Action> actions = List.of(
                CharacterMechanicPresentation.action(slot.name, 6.0, 4.0, 120, 90, 100, 18,
                        List.of("Sunder Etch"), true, 1, false),
                CharacterMechanicPresentation.action("Shard Ward", 0, 0, 240, 240, 100, 0,
                        List.of(), false, 8, true));
        CharacterMechanicView.Snapshot snapshot = new CharacterMechanicView.Snapshot("Triangle", "Mechanics",
                70, 100, 45, 80, List.of("Red 12", "Green 8", "Blue 5"), cards, actions);
        BufferedImage page = new BufferedImage(760, 900, BufferedImage.TYPE_INT_ARGB);
        Graphics2D pageGraphics = page.createGraphics();
        // The snapshot fills the whole 760 by 900 page, drawn with the gold accent colour.
        workspace.mechanicView.draw(pageGraphics, new Rectangle(0, 0, 760, 900), snapshot, new Color(230, 207, 139));
        pageGraphics.dispose();
        write(page, new File(out, "character-page.png"));

        System.out.println(OptionsTooltipService.tooltip(OptionsMenuModel.SKILL_TOOLTIP_STYLE_INDEX));
    }

    /**
     * Writes the image as PNG and logs the path, so each saved file shows in the console output.
     */
    private static void write(BufferedImage image, File file) throws IOException {
        ImageIO.write(image, "png", file);
        System.out.println("Wrote " + file);
    }
}
