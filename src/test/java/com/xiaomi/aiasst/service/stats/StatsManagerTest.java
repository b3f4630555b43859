/*
 * Checks what StatsManager, StatsTracker and the entrance and process helpers pass to MiStat and
 * OneTrack. Both classes keep each event, with a name and a params map, in a static EVENTS list.
 * setUp empties both lists so that every test counts only its own events. The assertions then read
 * the last event or a fixed index.
 */
package com.xiaomi.aiasst.service.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.aiassistant.common.util.StaticState;
import com.xiaomi.stat.MiStat;
import com.xiaomi.onetrack.OneTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Events go to both analytics SDKs; per-call records are sent as JSON. */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    @Before
    public void setUp() {
        StaticState.restart(RuntimeEnvironment.getApplication());
        MiStat.EVENTS.clear();
        OneTrack.EVENTS.clear();
    }

    @Test
    public void switchEventReachesMiStatAndOneTrack() {
        StatsManager.getStat().aiCallSwitch(true);

        OneTrack.Event track = OneTrack.EVENTS.get(OneTrack.EVENTS.size() - 1);
        assertEquals("ai_call_switch", track.name);
        assertEquals(true, track.params.get("status"));
        MiStat.Event stat = MiStat.EVENTS.get(MiStat.EVENTS.size() - 1);
        assertEquals("ai_call_switch", stat.name);
        assertEquals(true, stat.params.get("status"));
    }

    @Test
    public void settingsSwitchIsTrackedOnlyWhenItChanges() {
        StatsTracker.getInstance().trackRingSwitch(true, true); // restored to its stored state: no event
        StatsTracker.getInstance().trackRingSwitch(false, true);
        // With the first call adding nothing, OneTrack holds two events: the changed switch at
        // index 0 and the bug report. MiStat gets its events in the same order, so the bug report
        // sits at index 1.
        StatsTracker.getInstance().trackBugReport();

        assertEquals(2, OneTrack.EVENTS.size());
        assertEquals("enable_anti_missing_call", OneTrack.EVENTS.get(0).name);
        assertEquals(false, OneTrack.EVENTS.get(0).params.get("anti_missing_call"));
        MiStat.Event stat = MiStat.EVENTS.get(1);
        assertEquals("button_clicked", stat.name);
        assertEquals("bug_report", stat.params.get("source"));
    }

    @Test
    public void entranceRecordCountsDragsUntilCommit() {
        AiCallEntranceStatsHelper.dragDown(); // before show(): dropped
        AiCallEntranceStatsHelper.show();
        AiCallEntranceStatsHelper.dragDown();
        AiCallEntranceStatsHelper.dragDown();
        AiCallEntranceStatsHelper.enterSuccess();
        // Only the two drags after show() are counted, so the committed JSON has
        // entrance_drag_times 2, and enterSuccess makes is_enter true.
        AiCallEntranceStatsHelper.commit();

        MiStat.Event stat = MiStat.EVENTS.get(MiStat.EVENTS.size() - 1);
        assertEquals("call_screen_entrance", stat.name);
        assertEquals("{\"entrance_drag_times\":2,\"is_enter\":true}", stat.params.get("text"));
    }

    @Test
    public void callProcessRecordIsSentOnceWithItsConversation() {
        AiCallProcessStatsHelper.start();
        AiCallProcessStatsHelper.setIncallflag("auto");
        // The text hello of this conversation line must come out as a content field in the
        // committed JSON.
        AiCallProcessStatsHelper.addConversationInfo(1, "hello", 0, "10");
        AiCallProcessStatsHelper.howEnded(AiCallProcessStatsHelper.howended_userhangup);
        AiCallProcessStatsHelper.commit();
        AiCallProcessStatsHelper.commit(); // cleared: only logs

        OneTrack.Event track = OneTrack.EVENTS.get(OneTrack.EVENTS.size() - 1);
        assertEquals("ai_call_process", track.name);
        String json = (String) track.params.get("ai_call_process");
        assertTrue(json, json.contains("\"incallflag\":\"auto\"") && json.contains("\"content\":\"hello\"")
                && json.contains("\"howended\":\"userhangup\""));
        // Counting by name shows that the second commit sent nothing.
        assertEquals(1, OneTrack.EVENTS.stream().filter(e -> e.name.equals("ai_call_process")).count());
    }
}
