package cl.qmd.quienllama.json.portabilidad;

import java.util.List;
import java.util.Vector;

// Field names are the JSON keys of the web service's answer
public class JsonResponse {
	private List<Numbers> numbers = new Vector<>(0);
	private boolean update = false;

	public List<Numbers> getNumbers() {
		return numbers;
	}

	public boolean getUpdate() {
		return update;
	}
}
