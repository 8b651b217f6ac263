/*
 * Plain holder for one movement row, built field by field with no checks; the adapter and screens
 * read its package-visible fields directly.
 */
package com.example.fullaccess;

// Un movimiento guardado localmente, tal como lo lista Movimientos_Activity.
public class Movimiento {

    /**
     * mov_pk is the local row key; pk_server holds the key the server answered with after sending,
     * as the tests read it back.
     */
    int mov_pk;
    String mov_usu_id;
    String mov_tipoId;
    String mov_movimiento;
    String mov_id;
    String mov_nombre;
    String mov_observacion;
    String mov_fotos;
    /**
     * mov_estado holds PENDIENTE or ENVIADO, which ListAdapter turns into its icon.
     */
    String mov_estado;
    String mov_timestamp;
    int pk_server;

    public Movimiento(int mov_pk, String mov_usu_id, String mov_tipoId, String mov_movimiento, String mov_id,
                      String mov_nombre, String mov_observacion, String mov_fotos, String mov_estado,
                      String mov_timestamp, int pk_server) {
        this.mov_pk = mov_pk;
        this.mov_usu_id = mov_usu_id;
        this.mov_tipoId = mov_tipoId;
        this.mov_movimiento = mov_movimiento;
        this.mov_id = mov_id;
        this.mov_nombre = mov_nombre;
        this.mov_observacion = mov_observacion;
        this.mov_fotos = mov_fotos;
        this.mov_estado = mov_estado;
        this.mov_timestamp = mov_timestamp;
        this.pk_server = pk_server;
    }
}
