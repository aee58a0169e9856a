/*
 * Robolectric test that loads a layout, a string, a drawable, a raw file and a style through their
 * R ids and checks each one's entry name or content. It also checks that the same string resolves
 * through another package's R class.
 */
package com.fenlaria.mrrunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources answer to the ids of the committed R classes. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest
{
    @Test
    public void layoutStringDrawableAndRawLoadByCommittedIds() throws Exception
    {
        Resources res = RuntimeEnvironment.getApplication().getResources();

        // Inflated without a parent, which is enough to look up child views by id.
        View pause = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.pause, null);
        assertTrue(pause.findViewById(R.id.resume) instanceof Button);
        assertEquals(R.id.main_menu, pause.findViewById(R.id.main_menu).getId());

        assertEquals("sound_on", res.getResourceEntryName(R.string.sound_on));
        // The same text has to come back through the other package's R class.
        assertEquals(res.getString(R.string.sound_on), res.getString(com.solbelor.gamebox.R.string.sound_on));

        Bitmap bg = BitmapFactory.decodeResource(res, R.drawable.bg);
        assertNotNull(bg);
        assertEquals("bg", res.getResourceEntryName(R.drawable.bg));

        InputStream jump = res.openRawResource(R.raw.jump);
        // read returns -1 only at end of stream, so a value of 0 or more proves the raw file has
        // at least one byte.
        assertTrue(jump.read() >= 0);
        jump.close();
        assertEquals("customized_dialog", res.getResourceEntryName(com.solbelor.bannerad.R.style.customized_dialog));
    }
}
