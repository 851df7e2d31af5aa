/*
 * Tests the forgotten-PIN screen, which shows a saved security question and checks the typed
 * answer. The @Before step commits the question and the answer "Chess" to "mypreference", so the
 * screen can read them at setup. answer() builds the screen from a given intent, checks the
 * question text, types the answer and clicks one button; next() then names the activity that click
 * started.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void saveAnswer() {
        app.getSharedPreferences("mypreference", 0).edit()
                .putString("Question", "What is your hobby?").putString("Answer", "Chess").commit();
    }

    /**
     * Taking the intent lets a test build the screen from the exact intent the lock window sent;
     * taking the button id lets one helper serve both check and cancel.
     */
    private Love_Lock_Forget_Password answer(Intent intent, String answer, int button) {
        Love_Lock_Forget_Password f = Robolectric.buildActivity(Love_Lock_Forget_Password.class, intent).setup().get();
        assertEquals("What is your hobby?", ((TextView) f.rootLayout.findViewById(R.id.question_tv)).getText().toString());
        ((TextView) f.rootLayout.findViewById(R.id.edit_text)).setText(answer);
        f.rootLayout.findViewById(button).performClick();
        return f;
    }

    private String next() {
        // Pops the oldest recorded start; if nothing was started, getComponent is called on null
        // and throws NullPointerException, so call this only where a start is expected.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    // Tapping "forget" on the lock window, then the answer in another case opens the main screen.
    @Test
    public void rightAnswerOpensMainScreen() {
        Love_Lock_Starting_Window w = Robolectric.buildActivity(Love_Lock_Starting_Window.class).setup().get();
        w.rootLayout.findViewById(R.id.forget).performClick();
        Intent forget = shadowOf(app).getNextStartedActivity();
        assertTrue(w.isFinishing());
        assertTrue((forget.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(Love_Lock_Forget_Password.class.getName(), forget.getComponent().getClassName());
        // "cHESS" checked against the saved "Chess" must pass, so the comparison ignores case.
        Love_Lock_Forget_Password f = answer(forget, "cHESS", R.id.check);
        assertEquals(Love_Lock_Main_activity.class.getName(), next());
        assertTrue(f.isFinishing());
    }

    // A wrong answer shows "Answer not match" and stays; cancel goes back to the lock window.
    @Test
    public void wrongAnswerAndCancel() {
        Love_Lock_Forget_Password f = answer(new Intent(), "Rome", R.id.check);
        View error = f.rootLayout.findViewById(R.id.toastv);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Answer not match", ((TextView) error).getText().toString());
        // A wrong answer must start nothing and leave the screen open, so the user can try again.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(f.isFinishing());
        f.rootLayout.findViewById(R.id.cancel).performClick();
        assertEquals(Love_Lock_Starting_Window.class.getName(), next());
        assertTrue(f.isFinishing());
    }
}
