// Stands in for androidx.databinding.DataBindingComponent, which the data-binding compiler
// generates into each app (it is in no artifact). With no instance binding adapters the compiler
// generates exactly this empty interface. Used by com.prinobex.superskazki.DataBinderMapperImpl.
package androidx.databinding;

public interface DataBindingComponent {
}
