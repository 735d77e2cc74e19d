// Stand-in for the host framework's base of servlets that answer before sign-in: only what this project calls.
package javax.baja.web.servlets;

import javax.servlet.http.HttpServlet;

public abstract class UnauthenticatedServlet
  extends HttpServlet
{
  private static final long serialVersionUID = 1L;
}
