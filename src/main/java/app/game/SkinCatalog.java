/*
 * Builds and caches a fixed list of Settings2 themes made of drawable resources, plus a few plain
 * numbers and a flag. The static builders fill shared groups of fields. getInstance starts each
 * theme from a builder or a fresh Settings2, overrides some fields and appends the theme to skins.
 * The first getInstance call builds the whole list together with the shared preferences and stores
 * the catalog in SkinSelector.defaultTheme; while that field stays set, later calls return the
 * same object without rebuilding.
 */
package app.game;

import android.content.Context;

import java.util.ArrayList;

import app.board.Settings2;
import app.board.SkinSelector;
import elmelio.icheckers.R;

public final class SkinCatalog extends SkinSelector<Settings2>
{
    /**
     * Overwrites fields b to g in place: b and c get the hadi_figure_*_2 drawables, and d, e, f
     * and g get the plastic king drawables, with f and g repeating d and e. Call it after a base
     * builder, since it replaces what the builder set there.
     */
    public static void applyPlasticKings(Settings2 settings)
    {
        settings.b = R.drawable.hadi_figure_white_2;
        settings.c = R.drawable.hadi_figure_black_2;
        settings.d = R.drawable.hadi_plastic_figure_white_king_4;
        settings.e = R.drawable.hadi_plastic_figure_black_king_4;
        settings.f = R.drawable.hadi_plastic_figure_white_king_4;
        settings.g = R.drawable.hadi_plastic_figure_black_king_4;
    }

    /**
     * Writes the same six fields as applyPlasticKings with the same d to g values; only b and c
     * differ, taking the plastic figure drawables instead.
     */
    public static void applyPlasticFigures(Settings2 settings)
    {
        settings.b = R.drawable.hadi_plastic_figure_white_4;
        settings.c = R.drawable.hadi_plastic_figure_black_4;
        settings.d = R.drawable.hadi_plastic_figure_white_king_4;
        settings.e = R.drawable.hadi_plastic_figure_black_king_4;
        settings.f = R.drawable.hadi_plastic_figure_white_king_4;
        settings.g = R.drawable.hadi_plastic_figure_black_king_4;
    }

    /**
     * Sets fields a to m and leaves n and o untouched. getInstance adds this result unchanged as
     * one theme and reuses it as the base of another that swaps a, h, i and l and replaces b to g.
     */
    public static Settings2 createChecker()
    {
        Settings2 skin = new Settings2();

        skin.c = R.drawable.ch_plastic_black;
        skin.b = R.drawable.ch_plastic_white;
        skin.e = R.drawable.ch_marble_q_black;
        skin.d = R.drawable.ch_plastic_q_white;
        skin.f = R.drawable.ch_marble_white_big;
        skin.g = R.drawable.ch_marble_black_big;
        skin.l = R.drawable.flat_white_brown_60;
        skin.j = R.drawable.border_darker_60;
        skin.k = R.drawable.border_lighter_60;
        skin.a = R.drawable.skin_brown_classic;
        skin.i = R.drawable.flat_brown_2_60;
        skin.m = 0;
        skin.h = R.drawable.board_flat_brown_5;
        return skin;
    }

    /**
     * Sets only h to m; fields a to g keep their Settings2 defaults, so both uses in getInstance
     * then call applyPlasticKings or applyPlasticFigures and set a.
     */
    public static Settings2 createBrownBoard()
    {
        Settings2 skin = new Settings2();

        skin.j = R.drawable.border_darker_60;
        skin.k = R.drawable.border_lighter_60;
        skin.i = R.drawable.flat_brown_2_60;
        skin.l = R.drawable.back_transparent;
        skin.h = R.drawable.board_flat_brown_5;
        skin.m = 0;
        return skin;
    }

    /**
     * Sets h to m, with l set to 0 rather than a drawable; fields a to g are left for the caller,
     * and createRedBoard starts from this result.
     */
    public static Settings2 createGreenBoard()
    {
        Settings2 skin = new Settings2();
        skin.h = R.drawable.board_flat_green_6;
        skin.i = R.drawable.flat_green_border_60;
        skin.l = 0;
        skin.j = R.drawable.border_darker_60;
        skin.k = R.drawable.border_lighter_60;
        skin.m = 0;
        return skin;
    }

    /**
     * Keeps k and the zero l from createGreenBoard, replaces h, i and j, and gives m a fixed
     * nonzero value instead of 0; all three red themes in getInstance then replace b to g.
     */
    public static Settings2 createRedBoard()
    {
        Settings2 skin = createGreenBoard();
        skin.h = R.drawable.board_flat_red;
        skin.i = R.drawable.cell_black;
        skin.j = R.drawable.border_lighter_60;
        skin.m = -1004987;
        return skin;
    }

    /**
     * Sets every field from b to m but leaves a for the caller; unlike applyPlasticKings, it gives
     * f and g the same drawables as b and c rather than those of d and e.
     */
    public static Settings2 createHadiBoard()
    {
        Settings2 skin = new Settings2();

        skin.c = R.drawable.hadi_figure_black_2;
        skin.b = R.drawable.hadi_figure_white_2;
        skin.e = R.drawable.hadi_plastic_figure_black_king_4;
        skin.d = R.drawable.hadi_plastic_figure_white_king_4;
        skin.f = R.drawable.hadi_figure_white_2;
        skin.g = R.drawable.hadi_figure_black_2;
        skin.i = R.drawable.hadi_cell_dark_7;
        skin.j = R.drawable.border_darker_60;
        skin.k = R.drawable.border_lighter_60;
        skin.h = R.drawable.board_flat_hadi_8;
        skin.l = R.drawable.hadi_cell_light_3;
        skin.m = 0;
        return skin;
    }

    /**
     * Builds the catalog only when SkinSelector.defaultTheme is null; the context is used only on
     * that first call, for the preferences, and is ignored afterwards.
     */
    public static SkinCatalog getInstance(Context context)
    {
        if (SkinSelector.defaultTheme == null)
        {
            SkinCatalog manager = new SkinCatalog();
            manager.preferences = null;

            ArrayList<Settings2> themes = new ArrayList<Settings2>();
            // skins points at the list before any entry is added, and the list is then filled in
            // place.
            manager.skins = themes;
            // The preferences come from the "Preferences" file of the first caller's context,
            // opened with MODE_MULTI_PROCESS.
            manager.preferences = context.getSharedPreferences("Preferences", Context.MODE_MULTI_PROCESS);

            Settings2 skin;
            // Entries are appended in a fixed order, 21 in all, and each entry's position in skins
            // is its place in that order, so inserting, removing or moving an entry shifts every
            // entry after it.
            skin = new Settings2();
            skin.a = R.drawable.skin_default;
            skin.c = R.drawable.ch_black;
            skin.b = R.drawable.ch_white;
            skin.e = R.drawable.ch_q_black;
            skin.d = R.drawable.ch_q_white;
            skin.f = R.drawable.ch_q_white_big;
            skin.g = R.drawable.ch_q_black_big;
            skin.i = R.drawable.dark_oak;
            skin.l = R.drawable.white_oak;
            skin.j = R.drawable.border_darker_60;
            skin.k = R.drawable.border_lighter_60;
            skin.h = R.drawable.board_wood;
            themes.add(skin);
            skin = new Settings2();
            skin.a = R.drawable.skin_wblue;
            skin.c = R.drawable.ch_marble_black;
            skin.b = R.drawable.ch_marble_white;
            skin.e = R.drawable.ch_marble_q_black;
            skin.d = R.drawable.ch_marble_q_white;
            skin.f = R.drawable.ch_marble_white_big;
            skin.g = R.drawable.ch_marble_black_big;
            skin.i = R.drawable.blue_oak;
            skin.l = R.drawable.white_oak;
            skin.j = R.drawable.border_darker_60;
            skin.k = R.drawable.border_lighter_60;
            skin.h = R.drawable.board_wood;
            themes.add(skin);
            // The third and fourth entries both start from createHadiBoard; this one keeps the
            // builder's figure drawables and swaps a, i, l and m.
            skin = createHadiBoard();
            skin.a = R.drawable.skin_hadi_wood_cherry_plastic;
            skin.h = R.drawable.board_flat_hadi_8;
            skin.i = R.drawable.hadi_cherry_black_cell;
            skin.l = R.drawable.hadi_paper_white_cell;
            skin.m = -1441726464;
            themes.add(skin);
            // The fourth replaces all six fields b to g with wood drawables and takes the first
            // entry's i, keeping only h, j and k from the builder.
            skin = createHadiBoard();
            skin.c = R.drawable.hadi_figure_black_wood_2;
            skin.b = R.drawable.hadi_figure_white_wood_2;
            skin.e = R.drawable.hadi_figure_black_king_wood_2;
            skin.d = R.drawable.hadi_figure_white_king_wood_2;
            skin.f = R.drawable.hadi_figure_white_wood_2;
            skin.g = R.drawable.hadi_figure_black_wood_2;
            skin.a = R.drawable.skin_hadi_wood_classic_wood;
            skin.i = R.drawable.dark_oak;
            skin.l = R.drawable.hadi_paper_white_cell;
            skin.m = -1441726464;
            themes.add(skin);
            skin = new Settings2();
            skin.a = R.drawable.skin_mblue;
            skin.c = R.drawable.ch_marble_black;
            skin.b = R.drawable.ch_marble_white;
            skin.e = R.drawable.ch_marble_q_black;
            skin.d = R.drawable.ch_marble_q_white;
            skin.f = R.drawable.ch_marble_white_big;
            skin.g = R.drawable.ch_marble_black_big;
            skin.i = R.drawable.blue_marble;
            skin.j = R.drawable.border_darker_60;
            skin.k = R.drawable.border_lighter_60;
            skin.h = R.drawable.board_marble;
            themes.add(skin);
            skin = new Settings2();
            // Like the fifth entry, this one sets neither l nor m, so both keep their Settings2
            // defaults; its j and k use black marble drawables instead of the border pair most
            // entries share.
            skin.a = R.drawable.skin_mblack;
            applyPlasticKings(skin);
            skin.i = R.drawable.black_marble;
            skin.j = R.drawable.black_marble_active_darker;
            skin.k = R.drawable.black_marble_active_lighter;
            skin.h = R.drawable.board_marble;
            themes.add(skin);
            skin = new Settings2();
            skin.a = R.drawable.skin_mgreen;
            skin.c = R.drawable.ch_marble_black;
            skin.b = R.drawable.ch_marble_white;
            skin.e = R.drawable.ch_marble_q_black;
            skin.d = R.drawable.ch_marble_q_white;
            skin.f = R.drawable.ch_marble_white_big;
            skin.g = R.drawable.ch_marble_black_big;
            skin.i = R.drawable.green_marble;
            skin.j = R.drawable.green_marble_active_darker;
            skin.k = R.drawable.green_marble_active_lighter;
            skin.h = R.drawable.board_marble;
            themes.add(skin);
            // In the eighth entry, applyPlasticKings replaces createChecker's b to g and new
            // drawables replace a, h, i and l, so only j, k and m survive from the builder.
            skin = createChecker();
            applyPlasticKings(skin);
            skin.a = R.drawable.skin_turgeliai_plastic;
            skin.h = R.drawable.board_flat_turgeliai;
            skin.i = R.drawable.flat_turgeliai_dark_60;
            skin.l = R.drawable.back_transparent;
            themes.add(skin);
            skin = createGreenBoard();
            applyPlasticFigures(skin);
            skin.a = R.drawable.skin_blue_classic;
            skin.h = R.drawable.board_flat_blue_2;
            skin.i = R.drawable.flat_dark_blue_border_60_2;
            themes.add(skin);
            // The tenth entry is createChecker unchanged, including its a.
            skin = createChecker();
            themes.add(skin);
            // The eleventh and twelfth entries share createBrownBoard and differ only in which
            // apply helper runs and in a.
            skin = createBrownBoard();
            applyPlasticKings(skin);
            skin.a = R.drawable.skin_brown_classic_2;
            themes.add(skin);
            skin = createBrownBoard();
            applyPlasticFigures(skin);
            skin.a = R.drawable.skin_brown_classic_3;
            themes.add(skin);
            // This entry copies by hand, onto the green base, the six b to g drawables that
            // createChecker uses.
            skin = createGreenBoard();
            skin.c = R.drawable.ch_plastic_black;
            skin.b = R.drawable.ch_plastic_white;
            skin.e = R.drawable.ch_marble_q_black;
            skin.d = R.drawable.ch_plastic_q_white;
            skin.f = R.drawable.ch_marble_white_big;
            skin.g = R.drawable.ch_marble_black_big;
            skin.a = R.drawable.skin_green_classic_1;
            themes.add(skin);
            skin = createGreenBoard();
            applyPlasticKings(skin);
            skin.a = R.drawable.skin_green_classic_2;
            themes.add(skin);
            skin = createGreenBoard();
            applyPlasticFigures(skin);
            skin.a = R.drawable.skin_green_classic_3;
            themes.add(skin);
            skin = createGreenBoard();
            skin.b = R.drawable.hadi_plastic_figure_white_4;
            skin.c = R.drawable.hadi_plastic_figure_red_4;
            skin.d = R.drawable.hadi_plastic_figure_white_king_4;
            skin.e = R.drawable.hadi_plastic_figure_red_king_4;
            skin.f = R.drawable.hadi_plastic_figure_white_king_4;
            skin.g = R.drawable.hadi_plastic_figure_red_king_4;
            skin.a = R.drawable.skin_green_classic_4;
            themes.add(skin);
            // From here some entries also set n, which no builder touches, to a fixed number.
            skin = createGreenBoard();
            skin.b = R.drawable.hadi_plastic_figure_yellow;
            skin.c = R.drawable.hadi_plastic_figure_red_4;
            skin.d = R.drawable.hadi_plastic_figure_yellow_king;
            skin.e = R.drawable.hadi_plastic_figure_red_king_4;
            skin.f = R.drawable.hadi_plastic_figure_yellow_king;
            skin.g = R.drawable.hadi_plastic_figure_red_king_4;
            skin.n = 1426063360;
            skin.a = R.drawable.skin_green_classic_5;
            themes.add(skin);
            skin = createGreenBoard();
            skin.b = R.drawable.hadi_plastic_figure_yellow;
            skin.c = R.drawable.hadi_plastic_figure_yellow_red;
            skin.d = R.drawable.hadi_plastic_figure_yellow_king;
            skin.e = R.drawable.hadi_plastic_figure_yellow_red_king;
            skin.f = R.drawable.hadi_plastic_figure_yellow_king;
            skin.g = R.drawable.hadi_plastic_figure_yellow_red_king;
            skin.h = R.drawable.board_flat_green_7;
            skin.n = 1426063360;
            skin.a = R.drawable.skin_green_classic_6;
            themes.add(skin);
            // The first two red entries set o to true, which no other entry does.
            skin = createRedBoard();
            skin.b = R.drawable.hadi_plastic_figure_red_4;
            skin.c = R.drawable.hadi_plastic_figure_black_4;
            skin.d = R.drawable.hadi_plastic_figure_red_king_4;
            skin.e = R.drawable.hadi_plastic_figure_black_king_4;
            skin.f = R.drawable.hadi_plastic_figure_red_king_4;
            skin.g = R.drawable.hadi_plastic_figure_black_king_4;
            skin.o = true;
            skin.a = R.drawable.skin_red_flat_rb;
            themes.add(skin);
            skin = createRedBoard();
            skin.b = R.drawable.hadi_plastic_figure_yellow;
            skin.c = R.drawable.hadi_plastic_figure_red_4;
            skin.d = R.drawable.hadi_plastic_figure_yellow_king;
            skin.e = R.drawable.hadi_plastic_figure_red_king_4;
            skin.f = R.drawable.hadi_plastic_figure_yellow_king;
            skin.g = R.drawable.hadi_plastic_figure_red_king_4;
            skin.o = true;
            skin.a = R.drawable.skin_red_flat_ry;
            themes.add(skin);
            // The last entry sets createRedBoard's m back to 0, replaces h and leaves o unset.
            skin = createRedBoard();
            skin.b = R.drawable.hadi_plastic_figure_green_yellow;
            skin.c = R.drawable.hadi_plastic_figure_green;
            skin.d = R.drawable.hadi_plastic_figure_green_yellow_king;
            skin.e = R.drawable.hadi_plastic_figure_green_king;
            skin.f = R.drawable.hadi_plastic_figure_green_yellow_king;
            skin.g = R.drawable.hadi_plastic_figure_green_king;
            skin.h = R.drawable.board_flat_yellow;
            skin.m = 0;
            skin.n = 1726032929;
            skin.a = R.drawable.skin_african;
            themes.add(skin);

            // The catalog is stored in defaultTheme only after every entry has been added, and
            // that same object is returned.
            defaultTheme = manager;
            return defaultTheme;
        }

        return defaultTheme;
    }
}
