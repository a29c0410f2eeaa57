/*
 * Holds up to three optional texts for a card: a large title, a title and a body, and any
 * constructor that omits a field leaves it null. The mostrar helpers tell the view which parts to
 * show; each is true only when its text is non-null and non-empty, so both null and "" hide that
 * part.
 */
package cl.qmd.quienllama.adapters.cards;

public class CardItemData {
    private String tituloGrande;
    private String titulo;
    private String texto;

    public CardItemData(String tituloGrande, String titulo, String texto) {
        this.tituloGrande = tituloGrande;
        this.titulo = titulo;
        this.texto = texto;
    }

    public CardItemData() {
    }
    public CardItemData(String titulo, String texto) {
        this.titulo = titulo;
        this.texto = texto;
    }

    public CardItemData(String texto) {
        this.texto = texto;
    }

    public String getTituloGrande() {
        return tituloGrande;
    }

    public void setTituloGrande(String tituloGrande) {
        this.tituloGrande = tituloGrande;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    // Helpers para usar en la vista
    public boolean mostrarTituloGrande() {
        return (tituloGrande!=null && !tituloGrande.isEmpty());
    }
    public boolean mostrarTitulo() {
        return (titulo!=null && !titulo.isEmpty());
    }
    public boolean mostrarTexto() {
        return (texto!=null && !texto.isEmpty());
    }
}
