/*
 * Data record for one phone contact: its id, name and number, the company the number started with,
 * the company it was ported to, the porting date and whether its data has been synced.
 * ContactsAdapter reads it for each row, treating the image strings as drawable resource names and
 * a non-null porting date as the ported mark.
 */
package cl.qmd.quienllama.contacts;

public class PhoneContact {
    // Basico
    private String id;
    private String name;
    private String number;

    // Compañia original, de origen
    private String originCompanyImage;
    private String originCompanyName;
    private int originCompanyImageId;

    // Compañia destino portada
    private String portedCompanyImage;
    private String portedCompanyName;
    private int portedCompanyImageId;

    // Fecha de portabilidad
    private String portedDate;

    // Si ya fue sincronizado
    private Boolean sync = false;

    public PhoneContact() {
    }
    /**
     * Company names and image ids are not set here; they stay null and 0 until their setters are
     * called.
     */
    public PhoneContact(String id, String name, String number, String originCompanyImage, String portedCompanyImage, String portedDate, Boolean sync) {
        this.id = id;
        this.name = name;
        this.number = number;
        this.originCompanyImage = originCompanyImage;
        this.portedCompanyImage = portedCompanyImage;
        this.portedDate = portedDate;
        this.sync = sync;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOriginCompanyImage() {
        return originCompanyImage;
    }

    public void setOriginCompanyImage(String originCompanyImage) {
        this.originCompanyImage = originCompanyImage;
    }

    public String getOriginCompanyName() {
        return originCompanyName;
    }

    public void setOriginCompanyName(String originCompanyName) {
        this.originCompanyName = originCompanyName;
    }

    public String getPortedCompanyImage() {
        return portedCompanyImage;
    }

    public void setPortedCompanyImage(String portedCompanyImage) {
        this.portedCompanyImage = portedCompanyImage;
    }

    public String getPortedCompanyName() {
        return portedCompanyName;
    }

    public void setPortedCompanyName(String portedCompanyName) {
        this.portedCompanyName = portedCompanyName;
    }

    public String getPortedDate() {
        return portedDate;
    }

    public void setPortedDate(String portedDate) {
        this.portedDate = portedDate;
    }

    public Boolean getSync() {
        return sync;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }

    public int getOriginCompanyImageId() {
        return originCompanyImageId;
    }

    public void setOriginCompanyImageId(int originCompanyImageId) {
        this.originCompanyImageId = originCompanyImageId;
    }

    public int getPortedCompanyImageId() {
        return portedCompanyImageId;
    }

    public void setPortedCompanyImageId(int portedCompanyImageId) {
        this.portedCompanyImageId = portedCompanyImageId;
    }
}
