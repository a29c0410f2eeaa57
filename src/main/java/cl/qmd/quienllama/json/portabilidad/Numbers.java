/*
 * One entry of the web service's JSON reply, filled by Gson from matching keys; QuienLlamaService
 * copies phone, company_id and ported from each entry into the numeros_portabilidad table.
 */
package cl.qmd.quienllama.json.portabilidad;

public class Numbers {
	private String ported;
	private String company_id;
	private String phone;
	private String last_query;

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getLast_query() {
		return last_query;
	}

	public void setLast_query(String last_query) {
		this.last_query = last_query;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPorted() {
		return ported;
	}

	public void setPorted(String ported) {
		this.ported = ported;
	}
}
