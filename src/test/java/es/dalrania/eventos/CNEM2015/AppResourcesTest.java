/*
 * Robolectric tests that check the generated resource table, the manifest and the packaged
 * resources agree. Each test works through the shared `app` and `res` fields. The checks cover id
 * names, the label and icon, the push permissions, the XML files, styled attribute parsing and the
 * sign-in colour selectors. `xmlResourcesParse` relies on `firstTag` to position a parser on each
 * file's root element.
 */
package es.dalrania.eventos.CNEM2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
    private static final String PACKAGE = "es.dalrania.eventos.CNEM2015";

    /**
     * JUnit makes a fresh instance for each test method, so every test gets these fields from the
     * runtime's current application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdNamesTheResourceOfItsName() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Styleable fields hold int arrays and attribute indices rather than resource ids, so
            // `getInt` or the name check would fail on them.
            if (type == R.styleable.class) continue;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                String name = res.getResourceName(id);
                // For example, the field `app_name` in `R.string` must resolve to
                // "es.dalrania.eventos.CNEM2015:string/app_name".
                assertEquals(PACKAGE + ":" + type.getSimpleName() + "/" + field.getName(), name);
                count++;
            }
        }
        // Pins the total of non-styleable ids, so adding or removing any resource means updating
        // this number.
        assertEquals(79, count);
    }

    @Test
    public void appHasItsLabelAndIcon() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals(PACKAGE, app.getPackageName());
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.mipmap.icon, info.icon);
        String name = res.getString(R.string.app_name);
        // `loadLabel` resolves the manifest label through the package manager, so this checks that
        // path yields the same text as the string resource.
        assertEquals(name, info.loadLabel(app.getPackageManager()).toString());
        assertEquals(name, res.getString(R.string.activity_name));
        assertEquals(name, res.getString(R.string.launcher_name));
    }

    @Test
    public void pushPermissionsBelongToTheApp() throws Exception {
        for (String permission : new String[] {
                Manifest.permission.C2D_MESSAGE, Manifest.permission.PushHandlerActivity}) {
            // `getPermissionInfo` throws `NameNotFoundException` for an undeclared permission, so
            // a missing declaration also fails the test.
            assertEquals(PACKAGE, app.getPackageManager().getPermissionInfo(permission, 0).packageName);
        }
    }

    @Test
    public void xmlResourcesParse() throws Exception {
        XmlPullParser config = firstTag(R.xml.config);
        assertEquals("widget", config.getName());
        assertEquals(PACKAGE, config.getAttributeValue(null, "id"));
        // `nextTag` skips whitespace, so the first child element of the root must be "name".
        config.nextTag();
        assertEquals("name", config.getName());
        // `nextText` requires the element to hold only text and returns it.
        assertEquals(res.getString(R.string.app_name), config.nextText());

        for (int id : new int[] {R.xml.camera_provider_paths, R.xml.sharing_paths}) {
            XmlPullParser paths = firstTag(id);
            assertEquals("paths", paths.getName());
            paths.nextTag();
            // Only the first child element of each paths root is checked.
            assertEquals(".", paths.getAttributeValue(null, "path"));
        }
    }

    private XmlPullParser firstTag(int id) throws Exception {
        XmlPullParser parser = res.getXml(id);
        // Skips the document start and any leading whitespace until the root element.
        while (parser.next() != XmlPullParser.START_TAG) {}
        return parser;
    }

    @Test
    public void styledAttributesReadTheirValues() {
        AttributeSet button = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonSize, "icon_only")
                .addAttribute(R.attr.colorScheme, "auto")
                .addAttribute(R.attr.scopeUris, "profile")
                .build();
        TypedArray a = app.obtainStyledAttributes(button, R.styleable.SignInButton);
        // Attributes are given by their enum names, and both names must resolve to the integer 2;
        // the default of -1 exposes an attribute that was not read.
        assertEquals(2, a.getInt(R.styleable.SignInButton_buttonSize, -1));
        assertEquals(2, a.getInt(R.styleable.SignInButton_colorScheme, -1));
        assertEquals("profile", a.getString(R.styleable.SignInButton_scopeUris));
        a.recycle();

        AttributeSet image = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.circleCrop, "true")
                .build();
        a = app.obtainStyledAttributes(image, R.styleable.LoadingImageView);
        assertEquals(2, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
        // A delta of 0 demands exact equality, which works because 1.5 is exactly representable as
        // a float.
        assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
        assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
        a.recycle();
    }

    @Test
    public void signInTextColoursFollowTheButtonState() {
        int enabled = android.R.attr.state_enabled;
        // Each state set is paired by index with a suffix in `names`, for example index 1 pairs
        // enabled and pressed with "_pressed"; the empty set stands for a button that is not
        // enabled.
        int[][] states = {{}, {enabled, android.R.attr.state_pressed}, {enabled, android.R.attr.state_focused}, {enabled}};
        String[] names = {"_disabled", "_pressed", "_focused", "_default"};
        for (String list : new String[] {"common_google_signin_btn_text_dark", "common_google_signin_btn_text_light"}) {
            // `getIdentifier` returns 0 for an unknown name, and the lookup then throws, so a
            // missing colour list fails here.
            ColorStateList colours = res.getColorStateList(res.getIdentifier(list, "color", PACKAGE), null);
            for (int i = 0; i < states.length; i++) {
                int colour = res.getColor(res.getIdentifier(list + names[i], "color", PACKAGE), null);
                // The fallback 0 applies only when no item in the list matches the state.
                assertEquals(colour, colours.getColorForState(states[i], 0));
            }
        }
        assertTrue(res.getColorStateList(R.color.common_google_signin_btn_tint, null).getDefaultColor() != 0);
    }
}
