/*
 * Checks, under Robolectric, that the generated resource classes agree with the packaged
 * resources. Each test passes one R nested class and a lambda to forEach, which reads every public
 * field's id by reflection and confirms the id resolves back to that type and field name. It then
 * runs the lambda for a type-specific check, such as non-empty strings, positive dimensions,
 * layouts that inflate, or an XML root named paths.
 */
package com.belrenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** Every field of each R class resolves to a resource of that type and name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Captures a trailing hex suffix of eight or six lowercase digits, so a name such as
     * accent_ff336699 yields ff336699, which Color.parseColor reads as an AARRGGBB value.
     */
    private static final Pattern COLOR_IN_NAME = Pattern.compile("_([0-9a-f]{8}|[0-9a-f]{6})$");

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /**
     * Unlike a plain functional interface, this one lets the lambda throw checked exceptions,
     * which the XML parsing in filePaths needs.
     */
    private interface Check {
        void accept(String name, int id) throws Exception;
    }

    /** Checks each field's type and entry name, then hands its name and id to the check. */
    private void forEach(Class<?> type, Check check) throws Exception {
        Field[] fields = type.getFields();
        // Fails on a class with no fields, so an empty resource type cannot pass without checking
        // anything.
        assertFalse(type.getSimpleName(), fields.length == 0);
        for (Field field : fields) {
            // The R fields are static, so no instance is needed to read them.
            int id = field.getInt(null);
            // The type name, such as string or color, must equal the nested class's simple name.
            assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
            assertEquals(field.getName(), resources.getResourceEntryName(id));
            check.accept(field.getName(), id);
        }
    }

    @Test
    public void strings() throws Exception {
        forEach(R.string.class, (name, id) -> assertFalse(name, resources.getString(id).isEmpty()));
    }

    @Test
    public void colorsHoldTheValueTheirNameStates() throws Exception {
        forEach(R.color.class, (name, id) -> {
            int color = resources.getColor(id, context.getTheme());
            Matcher value = COLOR_IN_NAME.matcher(name);
            // Names without a hex suffix are only loaded, not compared.
            if (value.find()) {
                assertEquals(name, Color.parseColor("#" + value.group(1)), color);
            }
        });
    }

    @Test
    public void dimensions() throws Exception {
        forEach(R.dimen.class, (name, id) -> assertTrue(name, resources.getDimension(id) > 0));
    }

    @Test
    public void drawables() throws Exception {
        forEach(R.drawable.class, (name, id) -> assertNotNull(name, resources.getDrawable(id, context.getTheme())));
    }

    @Test
    public void layoutsInflate() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        forEach(R.layout.class, (name, id) -> assertNotNull(name, inflater.inflate(id, new FrameLayout(context), false)));
    }

    @Test
    public void viewIds() throws Exception {
        // No extra check is needed here: the type and name lookups in forEach are the whole test.
        forEach(R.id.class, (name, id) -> { });
    }

    @Test
    public void stylesApplyToATheme() throws Exception {
        // Passes as long as applying each style to a fresh theme throws nothing.
        forEach(R.style.class, (name, id) -> resources.newTheme().applyStyle(id, true));
    }

    @Test
    public void filePaths() throws Exception {
        forEach(R.xml.class, (name, id) -> {
            XmlResourceParser parser = resources.getXml(id);
            int event;
            // Skips the document start and any non-element events until the root tag. An empty
            // file ends at END_DOCUMENT, where getName returns null and the assertion fails.
            do {
                event = parser.next();
            } while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT);
            assertEquals(name, "paths", parser.getName());
            parser.close();
        });
    }
}
