/*
 * Robolectric tests of menu navigation. Each main menu button is checked by the class of the
 * activity it starts, the About OK button by finishing, and the exit dialog by where its buttons
 * lead.
 */
package com.quavatec.holidaycards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavatec.holidaycards.dialog.SimpleDialog;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main menu, the About screen and the exit confirmation. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void mainMenuButtonsOpenTheirScreens() {
        // A fresh MainActivity for each button, because Go and Exit finish the one clicked.
        assertEquals(StartActivity.class.getName(), Cards.clickAndNext(Robolectric.setupActivity(MainActivity.class), R.id.buttonGo));
        assertEquals(AboutActivity.class.getName(), Cards.clickAndNext(Robolectric.setupActivity(MainActivity.class), R.id.buttonAbout));
        assertEquals(SimpleDialog.class.getName(), Cards.clickAndNext(Robolectric.setupActivity(MainActivity.class), R.id.buttonExit));
    }

    @Test
    public void aboutOkLeaves() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.buttonAboutOK).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void exitDialogOkOpensMainMenu() {
        SimpleDialog dialog = Robolectric.setupActivity(SimpleDialog.class);
        assertEquals(MainActivity.class.getName(), Cards.clickAndNext(dialog, R.id.dialogOkButton));
        assertTrue(dialog.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void exitDialogCancelEndsTheProcess() {
        SimpleDialog dialog = Robolectric.setupActivity(SimpleDialog.class);
        SecurityManager before = System.getSecurityManager();
        // This SecurityManager allows everything except exit, where it throws with the status, so
        // the process survives the cancel and the test can read that status.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that no other permission check fails while this manager is installed.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.dialogCancelButton).performClick();
            fail("no System.exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is put back whatever happens, so the JVM and later tests are not
            // held to this one.
            System.setSecurityManager(before);
        }
        // The dialog is still finishing after the exit was stopped, so it calls finish before
        // System.exit.
        assertTrue(dialog.isFinishing());
    }
}
