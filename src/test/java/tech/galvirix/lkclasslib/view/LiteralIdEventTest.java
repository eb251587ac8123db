/*
 * Checks that LK's view injection works with literal integer view ids, binding both the field and
 * a private click handler. The activity puts a button with that id in a plain FrameLayout and then
 * runs LK.view().inject. The test clicks the injected field and expects the handler to have been
 * given that same view.
 */
package tech.galvirix.lkclasslib.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tech.galvirix.lkclasslib.lkbase.LK;
import tech.galvirix.lkclasslib.view.annotation.LKEvent;
import tech.galvirix.lkclasslib.view.annotation.LKViewInject;

/**
 * EditTMCActivity and SendActivitisActivity bind their buttons with @LKEvent on
 * literal view ids (2131297679 is one of EditTMCActivity's) and private handler methods.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteralIdEventTest {

    public static class LiteralIdActivity extends Activity {
        @LKViewInject(2131297679)
        private Button button;

        private View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            Button view = new Button(this);
            view.setId(2131297679);
            root.addView(view);
            // The button is already in the content when inject is called, because setContentView
            // comes first.
            setContentView(root);
            LK.view().inject(this);
        }

        /**
         * The second id has no view in this layout, so the test also requires inject to get past
         * an id it cannot find.
         */
        @LKEvent({2131297679, 2131296988})
        private void onClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void clickOnLiteralIdReachesThePrivateMethod() {
        // setup() takes the activity through create, start and resume, so onCreate and its inject
        // have run before the asserts.
        LiteralIdActivity activity = Robolectric.buildActivity(LiteralIdActivity.class).setup().get();
        assertNotNull(activity.button);
        activity.button.performClick();
        // assertSame checks for the very instance the click came from, not an equal view.
        assertSame(activity.button, activity.clicked);
    }
}
