// Run by MainActivity.handleBack; its value reaches ScriptResultCallback JSON-encoded.
// A page that cancels the "appback" event has handled back itself; at the site's top level the
// app closes; otherwise nothing is returned and native back takes over.
(() => {
  if (!window.dispatchEvent(new Event('appback', { cancelable: true }))) return 'handled';
  if (location.pathname === '/') return 'top';
})()
