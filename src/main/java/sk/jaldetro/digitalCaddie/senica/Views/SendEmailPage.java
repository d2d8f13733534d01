package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

/**
 * E-mail to the selected resort: the To field starts with the resort's address, Send hands the
 * message to an e-mail app chosen by the user.
 */
public class SendEmailPage extends Activity {

	private TextView infotext;
	private Button buttonRight, buttonHome, buttonSend;
	private EditText editTextTo, editTextSubject, editTextMessage;

	private void prepareDCSession() {
		// Falls back to DCAdapter.init when no saved state could be loaded.
		if (!DCAdapter.loadState(getApplicationContext()))
			DCAdapter.init(getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.send_email_page);

		// The resort's address is read below, so the session has to be loaded first.
		if (!DCAdapter.m_isDCSessionLoaded)
			prepareDCSession();

		infotext = (TextView) findViewById(R.id.game_infotext);
		infotext.setText(R.string.send_email);

		buttonRight = (Button) findViewById(R.id.button_right);
		buttonRight.setText(R.string.done);
		buttonRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Finishing without setResult returns RESULT_CANCELED, which the caller can tell
				// apart from the go-home result.
				finish();
			}
		});

		buttonHome = (Button) findViewById(R.id.home_button);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goHomePage();
			}
		});

		editTextTo = (EditText) findViewById(R.id.editTextTo);
		editTextSubject = (EditText) findViewById(R.id.editTextSubject);
		editTextMessage = (EditText) findViewById(R.id.editTextMessage);

		// A resort must be selected; the address is only a starting value that the user can edit.
		editTextTo.setText(DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getEmail());

		buttonSend = (Button) findViewById(R.id.buttonSend);
		buttonSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendEmail();
			}
		});
	}

	private void sendEmail() {
		Intent email = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL takes an array of addresses, not a single String.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { editTextTo.getText().toString() });
		email.putExtra(Intent.EXTRA_SUBJECT, editTextSubject.getText().toString());
		email.putExtra(Intent.EXTRA_TEXT, editTextMessage.getText().toString());
		// The "message/rfc822" type restricts the chooser to email clients.
		email.setType("message/rfc822");
		// The chooser appears every time instead of using a remembered default app.
		startActivity(Intent.createChooser(email, getString(R.string.choose_email_client)));
	}

	private void goHomePage() {
		// 1234567890 is the "go home" result code; ContactUsPage passes it on.
		setResult(DCAdapter.RESULT_GOHOME);
		finish();
	}
}
