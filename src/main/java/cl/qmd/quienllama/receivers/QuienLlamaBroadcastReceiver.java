/*
 * Forwards any broadcast that carries extras to QuienLlamaService by copying all of its extras
 * into a service intent; broadcasts without extras are dropped.
 */
package cl.qmd.quienllama.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cl.qmd.quienllama.services.QuienLlamaService;

public class QuienLlamaBroadcastReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		if (intent.getExtras() != null) {
			Intent serviceIntent = new Intent(context, QuienLlamaService.class);
			serviceIntent.putExtras(intent);
			context.startService(serviceIntent);
		}
	}
}
