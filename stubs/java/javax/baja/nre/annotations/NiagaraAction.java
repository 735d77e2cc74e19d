// Stand-in for the host framework's slot-generation annotations: source-only markers.
package javax.baja.nre.annotations;

import java.lang.annotation.*;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@Repeatable(NiagaraActions.class)
public @interface NiagaraAction
{
  String name();
  int flags() default 0;
  Facet[] facets() default {};
}
