/*
 * Holds the request body that QuienLlamaService turns into JSON with Gson and posts as the "data"
 * form field. Phones start as an empty list that addPhone appends to, and setPhones replaces that
 * list outright.
 */
package cl.qmd.quienllama.json.portabilidad;

import android.os.Build;

import java.util.List;
import java.util.Vector;

// Field names are the JSON keys sent to the web service
public class JsonToWs {
	private String d = null; 
	private List<String> phones = new Vector(0);
	private int v = 0;
	private int o = 0;
	private int so = 1;
	/**
	 * Set at construction to the running platform's API level and has no setter, so the value sent
	 * is the device's own.
	 */
	private int s = Build.VERSION.SDK_INT;

	public String getDevice() {
		return d;
	}

	public void setDevice(String device) {
		this.d = device;
	}

	public List<String> getPhones() {
		return phones;
	}

	public void setPhones(List<String> phones) {
		this.phones = phones;
	}

	public void addPhone(String phone) {
		this.phones.add(phone);
	}

	public int getVersion() {
		return v;
	}

	public void setVersion(int version) {
		this.v = version;
	}

	public int getOrigin() {
		return o;
	}

	public void setOrigin(int origin) {
		this.o = origin;
	}

	public int getSo() {
		return so;
	}

	public void setSo(int so) {
		this.so = so;
	}

	public int getSdkVersion() {
		return s;
	}
}
