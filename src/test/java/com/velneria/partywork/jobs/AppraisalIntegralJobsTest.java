package com.velneria.partywork.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velneria.partywork.AppDriver;
import com.velneria.partywork.R;
import com.velneria.partywork.StubServerRule;
import com.velneria.partywork.activity.DailyOfficialActivity;
import com.velneria.partywork.activity.MainActivity;
import com.velneria.partywork.activity.appraisal.KHHomePageActivity;
import com.velneria.partywork.activity.appraisal.finalp.MyFinalDetialAssessmentActivity;
import com.velneria.partywork.activity.appraisal.oneself.ConstructionDetialActivity;
import com.velneria.partywork.activity.appraisal.oneself.OneselfAppraisalActivity;
import com.velneria.partywork.activity.appraisal.oneself.SubmitAppraisalActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The appraisal, integral and problem-wall jobs I1 to I7 (shared/JOBS.md), driven through the real
 * screens against the backend stand-in. The screen is tall, so that every row of the short lists
 * is laid out at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class AppraisalIntegralJobsTest {
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void setUp() {
        StubServer.reset();
    }

    /** I1: O4, appraisal hub, my appraisal, a form; each plate scored item by item, submitted, result shown. */
    @Test
    public void i1_selfAppraisalScoredSubmittedAndShown() {
        KHHomePageActivity hub = appraisalHub("member", 4);
        StubServerRule.waitFor(() -> text(hub, R.id.tv_khself_state).contains("1"), 10000);
        hub.findViewById(R.id.rl_khself).performClick();
        ActivityController<OneselfAppraisalActivity> tasks = next(OneselfAppraisalActivity.class);
        AdapterView<?> forms = tasks.get().findViewById(R.id.lv_org_relation);
        waitForCount(forms, 1);
        forms.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult open = shadowOf(tasks.get()).getNextStartedActivityForResult();
        SubmitAppraisalActivity submit = Robolectric.buildActivity(SubmitAppraisalActivity.class, open.intent).setup().get();
        AdapterView<?> plates = submit.findViewById(R.id.lv_construcation);
        waitForCount(plates, 2);
        scorePlate(submit, plates, 0, "18", "15");
        scorePlate(submit, plates, 1, "25", "28");
        assertEquals("86", text(submit, R.id.tv_self_score));
        submit.findViewById(R.id.tv_submit).performClick();
        StubServerRule.waitFor(submit::isFinishing, 10000);
        shadowOf(tasks.get()).receiveResult(open.intent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
        JsonObject record = Store.get("achRecords", "rec-1");
        assertEquals("FINAL", Store.str(record, "state"));
        assertEquals(86, Store.num(record, "selfScore", 0));
        assertEquals("18-item-1,15-item-2,25-item-3,28-item-4", Store.str(record, "selfItemsAndScores"));

        tasks.get().findViewById(R.id.ll_center).performClick();
        AdapterView<?> waiting = visibleList(tasks.get(), R.id.lv_org_relation, 1);
        waitForCount(waiting, 2);
        waiting.performItemClick(null, 1, 0);
        MyFinalDetialAssessmentActivity result = next(MyFinalDetialAssessmentActivity.class).get();
        StubServerRule.waitFor(() -> "86".equals(text(result, R.id.tv_self_score)), 10000);
        assertEquals("2024年度党员绩效考核", text(result, R.id.tv_apprisal_name));
    }

    // ---- helpers ----

    /** Logs in, opens the old home page (host), its daily office entry and the appraisal item there. */
    private static KHHomePageActivity appraisalHub(String account, int position) {
        DailyOfficialActivity office = dailyOffice(account);
        AdapterView<?> grid = officeGrid(office);
        grid.performItemClick(null, position, 0);
        return next(KHHomePageActivity.class).get();
    }

    static DailyOfficialActivity dailyOffice(String account) {
        AppDriver.logIn(account);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServerRule.waitFor(() -> main.findViewById(R.id.main_daily_Office_rel) != null, 10000);
        main.findViewById(R.id.main_daily_Office_rel).performClick();
        return next(DailyOfficialActivity.class).get();
    }

    /** The grid of the office screen that is shown for the user's role. */
    static AdapterView<?> officeGrid(Activity office) {
        for (int id : new int[]{R.id.daily_official_list, R.id.daily_official_list2, R.id.daily_org_list2}) {
            View grid = office.findViewById(id);
            if (grid.getVisibility() == View.VISIBLE) {
                return (AdapterView<?>) grid;
            }
        }
        throw new AssertionError("no office grid shown");
    }

    /**
     * Opens plate row of the submit screen, types the item scores and confirms; the scores go back
     * to the submit screen as the app's result.
     */
    private static void scorePlate(SubmitAppraisalActivity submit, AdapterView<?> plates, int row, String... scores) {
        plates.getChildAt(row).findViewById(R.id.tv_construcation_title).performClick();
        ShadowActivity.IntentForResult request = shadowOf(submit).getNextStartedActivityForResult();
        assertNotNull(request);
        ActivityController<ConstructionDetialActivity> detail =
                Robolectric.buildActivity(ConstructionDetialActivity.class, request.intent).setup();
        ListView items = detail.get().findViewById(R.id.lv_counstruction);
        waitForCount(items, scores.length);
        for (int i = 0; i < scores.length; i++) {
            ((EditText) items.getChildAt(i).findViewById(R.id.et_score)).setText(scores[i]);
        }
        detail.get().findViewById(R.id.titel_bar_right_text).performClick();
        StubServerRule.waitFor(() -> {
            frames();
            return detail.get().isFinishing();
        }, 10000);
        ShadowActivity shadow = shadowOf(detail.get());
        shadowOf(submit).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Waits for the app to start an activity of that type (skipping others), then launches it. */
    static <T extends Activity> ActivityController<T> next(Class<T> expected) {
        Intent[] seen = new Intent[1];
        StubServerRule.waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && expected.getName().equals(intent.getComponent().getClassName())) {
                seen[0] = intent;
            }
            return seen[0] != null;
        }, 10000);
        return Robolectric.buildActivity(expected, seen[0]).setup();
    }

    /** The index-th list of that id under the activity's content (pages of a pager share ids). */
    static AdapterView<?> visibleList(Activity activity, int id, int index) {
        java.util.List<View> found = new java.util.ArrayList<>();
        StubServerRule.waitFor(() -> {
            found.clear();
            collect(activity.getWindow().getDecorView(), id, found);
            return found.size() > index;
        }, 10000);
        return (AdapterView<?>) found.get(index);
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** Lets the next frames run, so that changed lists lay out their rows. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitForCount(AdapterView<?> view, int count) {
        StubServerRule.waitFor(() -> view.getAdapter() != null && itemCount(view) >= count, 10000);
        assertEquals(count, itemCount(view));
        frames();
    }

    static int itemCount(AdapterView<?> view) {
        int headers = 0;
        if (view instanceof ListView) {
            headers = ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
        }
        return ((ListAdapter) view.getAdapter()).getCount() - headers;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void assertToast(String expected) {
        assertTrue("toast " + toast(), expected.equals(toast()));
    }
}
