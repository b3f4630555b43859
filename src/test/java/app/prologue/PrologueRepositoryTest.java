/*
 * Exercises the greeting repository and selector: lookup by caller type and scene, saving edited
 * text as JSON in the app's files directory, title substitution, and openers supplied by the
 * server. Before each test, StaticState.restart points the static holders at the current
 * application, so saved files land in that test's files directory.
 */
package app.prologue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.aiasst.service.aicall.prologue.PrologueSelector;
import com.xiaomi.aiasst.service.aicall.settings.prologue.bean.Prologue;

import java.io.File;
import java.util.Collections;

import com.xiaomi.aiassistant.common.util.StaticState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nine greetings are JSON files; missing ones read as defaults in text mode. */
@RunWith(RobolectricTestRunner.class)
public class PrologueRepositoryTest {

    @Before
    public void restart() {
        StaticState.restart(ApplicationProvider.getApplicationContext());
    }

    @Test
    public void missingFileGivesTheTextDefault() {
        // Nothing has been saved yet, so the repository returns a default in text mode. The stored
        // path uses the prefix strange, not stranger. The unknown caller type x gives null rather
        // than a default.
        Prologue prologue = PrologueRepository.INSTANCE.findPrologue("stranger", "auto_pick");
        assertEquals("strange_auto_pick_prologue.json", prologue.getFilePath());
        assertTrue(prologue.isText());
        assertNull(PrologueRepository.INSTANCE.findPrologue("x", "auto_pick"));
    }

    @Test
    public void editedTextIsSavedAndReadBack() {
        Prologue prologue = PrologueRepository.INSTANCE.getFriendAutoPickPrologue();
        prologue.setText("请稍等");
        PrologueRepository.INSTANCE.savePrologue(prologue);
        // The saved file name uses friends, while the lookup below uses friend.
        File file = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "friends_auto_pick_prologue.json");
        assertTrue(file.exists());
        assertEquals("请稍等", PrologueRepository.INSTANCE.findPrologue("friend", "auto_pick").getStartText());
    }

    @Test
    public void titleReplacesTheOwnerMarkerUnlessTheAssistantIsOff() {
        Prologue prologue = PrologueRepository.INSTANCE.getStrangerAutoPickPrologue();
        // A title set on the greeting appears in its text. Once the assistant-answer flag is off,
        // the start text falls back to the selector's plain text for that caller with the flag set
        // to false.
        prologue.getTitleStatus().setTitle("小王");
        assertTrue(prologue.getPrologueText().contains("小王"));
        prologue.getTitleStatus().setAsstAnswer(false);
        assertEquals(PrologueSelector.getPrologueText("stranger", false, "auto_pick"), prologue.getStartText());
    }

    @Test
    public void serverOpenerReplacesTheBuiltInText() {
        // updateOpeners returns true the first time this opener is stored and false when the same
        // map is sent again, so callers can tell whether anything changed.
        assertTrue(PrologueSelector.updateOpeners(Collections.singletonMap("stranger:auto_pick", "您好，机主在开会")));
        assertEquals("您好，机主在开会", PrologueSelector.getPrologueText("stranger", true, "auto_pick"));
        assertTrue(!PrologueSelector.updateOpeners(Collections.singletonMap("stranger:auto_pick", "您好，机主在开会")));
    }
}
