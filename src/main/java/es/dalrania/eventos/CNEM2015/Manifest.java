package es.dalrania.eventos.CNEM2015;

public final class Manifest {

  public static final class permission {
    /**
     * The permission name is the application's package followed by ".permission.C2D_MESSAGE".
     */
    public static final String C2D_MESSAGE = "es.dalrania.eventos.CNEM2015.permission.C2D_MESSAGE";
    /**
     * Like C2D_MESSAGE, this name is the application's package plus ".permission." and a suffix.
     */
    public static final String PushHandlerActivity = "es.dalrania.eventos.CNEM2015.permission.PushHandlerActivity";
  }
}
